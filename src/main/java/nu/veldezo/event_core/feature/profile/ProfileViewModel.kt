/*
 * Holds the profile screens' state: the profile LiveData from the repository, loading and
 * refreshing flags, events, activity and one one-shot event per user action. refresh and
 * loadProfile run the same private load in viewModelScope and differ only in which flag they
 * raise. load fetches the profile and fetches events and activity only when the profile comes
 * back.
 */
package nu.veldezo.event_core.feature.profile

import analytics.Analytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import event.MutableLiveEvent
import kotlinx.coroutines.launch
import nu.veldezo.event_core.data.model.Event
import nu.veldezo.event_core.data.model.ListUpdate
import nu.veldezo.event_core.data.model.Profile
import repository.Backend
import repository.EventRepository
import repository.ProfileRepository
import util.call
import util.dataOrNull
import util.result

/** The profile screens' state: the signed-in profile, its events and activity, and what the user asks for. */
class ProfileViewModel(
    private val profileRepository: ProfileRepository,
    private val eventRepository: EventRepository,
    private val backend: Backend,
    @JvmField val analytics: Analytics,
) : BaseViewModel() {
    @JvmField
    val profile: LiveData<Profile?> = profileRepository.getProfile()
    val loading = MutableLiveData(false)
    /**
     * loading is raised by loadProfile and refreshing by refresh; both start false.
     */
    val refreshing = MutableLiveData(false)
    val events = MutableLiveData<List<Event>>()
    val activity = MutableLiveData<List<ListUpdate>>()

    /**
     * One-shot events fired through call and observed by the profile fragments.
     */
    @JvmField val findParticipantsEvent = MutableLiveEvent<Boolean>()
    @JvmField val setupEvent = MutableLiveEvent<Boolean>()
    @JvmField val settingsEvent = MutableLiveEvent<Boolean>()
    @JvmField val globalSetupEvent = MutableLiveEvent<Boolean>()
    @JvmField val profileLoadedEvent = MutableLiveEvent<Boolean>()
    @JvmField val createAccountEvent = MutableLiveEvent<Boolean>()
    @JvmField val loginEvent = MutableLiveEvent<Boolean>()
    @JvmField val logoutEvent = MutableLiveEvent<Boolean>()
    @JvmField val showQrEvent = MutableLiveEvent<Boolean>()
    @JvmField val editProfileEvent = MutableLiveEvent<Boolean>()
    @JvmField val favouritesEvent = MutableLiveEvent<Boolean>()
    @JvmField val infoEvent = MutableLiveEvent<Boolean>()
    @JvmField val notificationsEvent = MutableLiveEvent<Boolean>()
    @JvmField val shareEvent = MutableLiveEvent<Boolean>()

    fun login() = call(loginEvent)

    fun logout() = call(logoutEvent)

    fun editProfile() = call(editProfileEvent)

    fun refresh() {
        viewModelScope.launch {
            refreshing.value = true
            load()
            refreshing.value = false
        }
    }

    /** Loads the profile, unless one is shown and [force] is false; [onLoaded] then gets it. */
    fun loadProfile(force: Boolean, onLoaded: ((Profile?) -> Unit)?) {
        // For example, loadProfile(false, null) with a profile already present returns at once,
        // and onLoaded is never called.
        if (!force && profile.value != null) return
        viewModelScope.launch {
            loading.value = true
            val loaded = load()
            loading.value = false
            // onLoaded receives null when load returned no profile.
            onLoaded?.invoke(loaded)
        }
    }

    private suspend fun load(): Profile? {
        // With no profile, events and activity are not fetched and keep their previous values.
        val loaded = profileRepository.loadProfile().dataOrNull()
        if (loaded != null) {
            // Fires before events and activity are fetched, so observers hear of the profile
            // first.
            call(profileLoadedEvent)
            // Events and activity replace the current values only when their fetch yields data;
            // otherwise the old lists stay.
            eventRepository.getEvents().dataOrNull()?.let { events.value = it }
            result { backend.getActivity() }.dataOrNull()?.let { activity.value = it }
        }
        return loaded
    }
}
