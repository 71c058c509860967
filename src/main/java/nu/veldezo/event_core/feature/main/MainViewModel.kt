/*
 * Main-screen view model that exposes participant, event, profile and push-action state to the UI
 * and runs account, notification-settings, favourite and follow actions. The profile is observed
 * from the repository and switch-mapped into the current participant, so each profile change looks
 * the participant up again. Logout runs a fixed sequence: track sign-out, delete the push token,
 * optionally delete the profile, emit the logout state, ensure a backup identifier exists, clear
 * the session, then request a fresh token. Notification settings are read from the profile or,
 * failing that, from theme-keyed storage, reconciled with system channel states, and written back
 * through applySettings.
 */
package nu.veldezo.event_core.feature.main

import analytics.Analytics
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import backup.BackupPreferences
import base.BaseViewModel
import dialog.AlertDialogBuilder
import com.google.firebase.messaging.FirebaseMessaging
import com.mylaps.eventapp.brooklynmarathon.R
import entity.SettingsLayoutItem
import java.util.UUID
import kotlinx.coroutines.launch
import notification.isChannelEnabled
import nu.veldezo.event_core.data.model.Event
import nu.veldezo.event_core.data.model.EventSettings
import nu.veldezo.event_core.data.model.NotificationAction
import nu.veldezo.event_core.data.model.Participant
import nu.veldezo.event_core.data.model.Profile
import preferences.AppPreferences as DefaultPreferences
import repository.EventRepository
import repository.ParticipantRepository
import repository.ProfileRepository
import repository.PushRepository
import repository.PushTokenRepository
import repository.SettingsRepository
import session.LogoutState
import state.MutableState
import state.State
import store.UserSessionStore
import theme.ThemeColors
import timber.log.Timber
import tracking.UserProperty
import util.checkResult
import androidx.core.app.NotificationManagerCompat

class MainViewModel(
    private val pushTokenRepository: PushTokenRepository,
    private val profileRepository: ProfileRepository,
    private val participantRepository: ParticipantRepository,
    private val eventRepository: EventRepository,
    private val userSessionStore: UserSessionStore,
    private val pushRepository: PushRepository,
    private val settingsRepository: SettingsRepository,
    private val analytics: Analytics,
) : BaseViewModel() {

    private val _participant: MutableState<Participant> = MutableState()
    val participant: State<Participant> = _participant
    private val _event: MutableState<Event> = MutableState()
    val event: State<Event> = _event

    private val _refreshing: MutableState<Boolean> = MutableState()
    val refreshing: State<Boolean> = _refreshing
    val busy: State<Boolean> = MutableState<Boolean>()

    private val _pushAction: MutableState<NotificationAction> = MutableState(singleEvent = false)
    val pushAction: State<NotificationAction> = _pushAction

    val profile: LiveData<Profile> = profileRepository.observeProfile().distinctUntilChanged()

    private val _selectedParticipant: MutableState<Participant> = MutableState(singleEvent = false)
    val selectedParticipant: State<Participant> = _selectedParticipant

    /**
     * A null profile or participant makes this request id -1, and distinctUntilChanged drops
     * repeated equal participants.
     */
    val currentParticipant: LiveData<Participant> = profile.switchMap {
        participantRepository.getParticipant(it?.participant?.id ?: -1L)
    }.distinctUntilChanged()

    suspend fun logout(isDialogLogout: Boolean) {

        analytics.tracker.send(UserProperty("signed_in", false.toString()))

        // Runs before userSessionStore.clear(), so the token deletion happens while the session is
        // still populated.
        deletePushToken()

        // Only dialog-initiated logouts delete the stored profile; other callers keep it.
        if (isDialogLogout) {
            deleteProfile()
        }

        LogoutState.emit(true)

        // The identifier is generated once and then reused by every later logout, since it is only
        // set when null.
        if (BackupPreferences.uniqueIdentifier == null) {
            BackupPreferences.uniqueIdentifier = UUID.randomUUID().toString()
        }

        Timber.d("UUID: %s", BackupPreferences.uniqueIdentifier)

        userSessionStore.clear()

        // Refresh push token
        refreshPushToken()

    }

    suspend fun deleteProfile() {
        profileRepository.deleteProfile().checkResult()
    }

    suspend fun deletePushToken() {
        // With no stored token the repository still gets called, with an empty string.
        val token = DefaultPreferences.pushToken ?: ""
        pushTokenRepository.deletePushToken(token).checkResult()
    }

    private suspend fun updateSettings(profile: Profile?, settings: EventSettings?) {
        // Settings belong to the profile when one exists, otherwise to the theme-keyed settings
        // store; a null settings value is passed through unchanged.
        if (profile != null) {
            profileRepository.updateEventSettings(settings).checkResult()
        } else {
            settingsRepository.updateEventSettings(settings).checkResult()
        }
    }

    /**
     * Create and update event settings
     * 1. If current settings are null, generate new ones and save them
     * 2. If current settings are not null, turn off the notification types that are disabled in the system settings
     */
    fun setNotificationSettings(notificationManager: NotificationManagerCompat) {
        viewModelScope.launch {

            // Read straight from the DAO rather than the profile LiveData, so it reflects what is
            // stored when the coroutine runs.
            val profile = profileRepository.profileDao.getProfile()
            var settings = profile?.eventSettings

            // Without profile settings, fall back to the settings stored for the theme
            if (settings == null) {
                val theme = ThemeColors.themeId()

                val storedSettings = settingsRepository.settingsDao.getSettings(theme)
                settings = storedSettings?.eventSettings
            }

            // Nothing stored yet: create settings from the system channel states
            if (settings == null) {

                // The first two fields are null, the third is false, and the last two mirror the
                // system channels; for example, general enabled and live_tracking disabled gives
                // (null, null, false, true, false).
                val newSettings = EventSettings(
                    null,
                    null,
                    false,
                    notificationManager.isChannelEnabled("general"),
                    notificationManager.isChannelEnabled("live_tracking"),
                )

                // settings is null on this path, so applySettings always sees a difference and
                // writes newSettings through updateSettings.
                applySettings(profile, settings, newSettings)
            }

            else {

                // If user has disabled notifications in the system setting, always set to false
                val newSettings = computeSettings(notificationManager, settings)
                applySettings(profile, settings, newSettings)
            }
        }
    }

    // Only update settings if they have changed, else store the current ones again
    private suspend fun applySettings(profile: Profile?, settings: EventSettings?, newSettings: EventSettings?) {
        // Equality here decides between writing new values and re-saving the current ones; the
        // theme row is inserted when there is no profile, otherwise the profile is saved again.
        if (settings != newSettings) {
            updateSettings(profile, newSettings)
        }
        else {
            if (profile == null) {
                settingsRepository.settingsDao.insertSettings(
                    SettingsLayoutItem(
                        theme = ThemeColors.themeId(),
                        eventSettings = settings
                    )
                )
            }
            else {
                profileRepository.saveProfile(profile)
            }
        }
    }

    private fun computeSettings(
        notificationManager: NotificationManagerCompat,
        settings: EventSettings
    ): EventSettings {

        // When both push and live tracking are allowed the same instance is returned, so
        // applySettings takes its re-save branch. Otherwise each flag is cleared only if its own
        // permission is denied: with push allowed, live tracking denied and both flags true, the
        // copy keeps eventUpdates true and sets liveTrackingUpdates false.
        val pushAllowed = settings.isPushAllowed(notificationManager)

        return if (!(pushAllowed && settings.isLiveTrackingAllowed(notificationManager))) {

            settings.copy(
                eventUpdates = if (settings.isPushAllowed(notificationManager)) settings.eventUpdates else false,
                liveTrackingUpdates = if (settings.isLiveTrackingAllowed(notificationManager)) settings.liveTrackingUpdates else false,
            )
        }
        else {
            settings
        }
    }

    fun setPushEvent(eventId: Long, action: NotificationAction) {

        // The action is published for every call; an eventId of -1 skips only the registration.
        _pushAction.setValue(action)

        if (eventId != -1L) {
            viewModelScope.launch {
                pushRepository.registerPushEvent(eventId).checkResult()
            }
        }

    }

    fun removeFromFavourites(ctx: Context, event: Event) {
        // Only removing a favourite asks for confirmation; adding one toggles immediately, and
        // cancelling the dialog leaves the event unchanged.
        if (event.isFavourite) {
            AlertDialogBuilder(ctx, 0).apply {
                setTitle(R.string.event_remove_from_favourites_dialog_title)
                setMessage(R.string.event_remove_from_favourites_dialog_message)
                setPositiveButton(R.string.general_ok) { _, _ -> confirmRemoveFromFavourites(event) }
                setNegativeButton(context.getString(R.string.cancel)) { _, _ -> }
            }.show()
        } else {
            viewModelScope.launch {
                eventRepository.toggleFavourite(event)
            }
        }
    }

    private fun confirmRemoveFromFavourites(event: Event) {
        viewModelScope.launch {
            eventRepository.toggleFavourite(event)
        }
    }

    fun unfollowParticipant(ctx: Context, participant: Participant, onCancel: () -> Unit) {
        // Same confirmation pattern as favourites; only a cancelled dialog calls onCancel, and the
        // not-following path never calls it.
        if (participant.isFollowing) {
            AlertDialogBuilder(ctx, 0).apply {
                setTitle(R.string.general_unfollow)
                setMessage(R.string.participant_unfollow_dialog_message)
                setPositiveButton(R.string.general_ok) { _, _ -> confirmUnfollow(participant) }
                setNegativeButton(context.getString(R.string.cancel)) { _, _ -> onCancel() }
            }.show()
        } else {
            viewModelScope.launch {
                participantRepository.toggleFollow(participant)
            }
        }
    }

    private fun confirmUnfollow(participant: Participant) {
        viewModelScope.launch {
            participantRepository.toggleFollow(participant)
        }
    }

    fun refreshPushToken() {
        // The listener runs asynchronously, so logout returns before the new token is known. The
        // token is stored only on success and only when it differs from the stored one, and a
        // failed task leaves the stored token as it was.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val token = task.result
                if (token != DefaultPreferences.pushToken) {
                    DefaultPreferences.pushToken = token
                }
            }
        }
    }
}
