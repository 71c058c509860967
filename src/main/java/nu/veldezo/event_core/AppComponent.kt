/*
 * Builds and holds the app's shared objects: a Gson for ZonedDateTime, a Retrofit backend that
 * sends the session's account, a database, and repositories built on them. Most are lazy, so each
 * is made on first use and then reused as the one shared instance. Fragments get what they need
 * through the injector interfaces. View models come from viewModelFactory, which wires each known
 * class to these shared repositories.
 */
package nu.veldezo.event_core

import analytics.Analytics
import app.country.CountryHelper
import app.settings.CountryFragmentInjector
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.notifications.NotificationsInjector
import app.about.AboutSheetInjector
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.mylaps.eventapp.brooklynmarathon.R
import database.AppDatabase
import database.EventInfoDao
import database.LivePassingDao
import database.NotificationDao
import database.ParticipantDao
import database.ProfileDao
import database.RaceDao
import database.SettingsDao
import kotlinx.coroutines.MainScope
import nu.veldezo.event_core.feature.notifications.NotificationsFragment
import nu.veldezo.event_core.feature.notifications.NotificationsViewModel
import nu.veldezo.event_core.feature.settings.editprofile.SettingsEditProfileViewModel
import nu.veldezo.event_core.feature.timeline.TimelineViewModel
import nu.veldezo.event_core.feature.about.AboutBottomSheetFragment
import nu.veldezo.event_core.feature.explore.ExploreViewModel
import nu.veldezo.event_core.feature.filter.FilterViewModel
import repository.Backend
import repository.EventInfoRepository
import okhttp3.OkHttpClient
import repository.EventRepository
import repository.ParticipantRepository
import repository.PassingRepository
import repository.ProfileRepository
import repository.PushRepository
import repository.PushTokenRepository
import repository.RaceRepository
import repository.TimelineRepository
import repository.SettingsRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import nu.veldezo.event_core.feature.main.MainViewModel
import nu.veldezo.event_core.feature.profile.ProfileViewModel
import nu.veldezo.event_core.feature.profile.setup.ProfileSetupGpsViewModel
import nu.veldezo.event_core.feature.profile.setup.ProfileSetupViewModel
import nu.veldezo.event_core.feature.settings.editprofile.country.SettingsEditProfileCountryFragment
import nu.veldezo.event_core.feature.tracking.TrackingViewModel
import store.UserSessionStore
import tracker.GpsTracker
import java.time.ZonedDateTime

/** The app's objects, built once by [App]. */
class AppComponent(val app: App) : NotificationsInjector, AboutSheetInjector, CountryFragmentInjector {
    /** The backend's base URL, a setting that points at this machine. */
    var backendUrl: String = app.getString(R.string.backend_url)

    /**
     * One main-thread scope, shared by the repositories that take one; nothing here cancels it, so
     * its work lasts as long as the component.
     */
    private val scope = MainScope()

    /**
     * The serializer writes toString output and the deserializer reads it back with
     * ZonedDateTime.parse, so offset and zone survive. The same instance goes to Retrofit and the
     * database, so both handle times the same way.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(ZonedDateTime::class.java, JsonSerializer<ZonedDateTime> { time, _, _ -> JsonPrimitive(time.toString()) })
        .registerTypeAdapter(ZonedDateTime::class.java, JsonDeserializer { json, _, _ -> ZonedDateTime.parse(json.asString) })
        .create()

    val userSessionStore by lazy { UserSessionStore(app) }

    /** The backend, called as the signed-in account. */
    val backend: Backend by lazy {
        // The interceptor reads the account on every request, so the header follows the current
        // session; with no account the request goes out without Authorization.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().apply { userSessionStore.account?.let { header("Authorization", "Bearer $it") } }.build())
        }.build()
        // backendUrl is read only once, when backend is first used, so later changes do not move
        // this instance. Retrofit rejects a base URL whose path does not end in a slash.
        Retrofit.Builder().baseUrl(backendUrl).client(client).addConverterFactory(GsonConverterFactory.create(gson)).build().create(Backend::class.java)
    }

    /**
     * Each DAO below wraps this one database instance.
     */
    private val database by lazy { AppDatabase(app, gson) }

    /**
     * Each repository is made on first use; some of them share the scope above.
     */
    val profileRepository by lazy { ProfileRepository(backend, ProfileDao(database)) }
    val raceRepository by lazy { RaceRepository(backend, RaceDao(database), scope) }
    val participantRepository by lazy { ParticipantRepository(backend, ParticipantDao(database), scope) }
    val passingRepository by lazy { PassingRepository(backend, LivePassingDao(database)) }
    val eventRepository by lazy { EventRepository(backend) }
    val pushTokenRepository by lazy { PushTokenRepository(backend) }
    val settingsRepository by lazy { SettingsRepository(backend, SettingsDao(database)) }
    val gpsTracker by lazy { GpsTracker(app) }
    val analytics by lazy { Analytics() }
    val pushRepository by lazy { PushRepository(backend, NotificationDao(database)) }
    val timelineRepository by lazy { TimelineRepository(backend) }
    val eventInfoRepository by lazy { EventInfoRepository(backend, EventInfoDao(database), scope) }

    /** Gives the about sheet the app's package info, whose version it shows. */
    override fun inject(fragment: AboutBottomSheetFragment) {
        // Flags 0 asks for no extra package details.
        fragment.packageInfo = app.packageManager.getPackageInfo(app.packageName, 0)
    }

    override fun inject(fragment: NotificationsFragment) {
        // Each call makes a new factory with no arguments, so the notifications view model gets an
        // empty SavedStateHandle.
        fragment.viewModelFactory = viewModelFactory()
    }

    /** Gives the country screen every country it can pick. */
    override fun injectInto(fragment: SettingsEditProfileCountryFragment) {
        fragment.countries = CountryHelper.getCountries()
    }

    /** Makes the app's view models; a destination's [args] fill their SavedStateHandle. */
    fun viewModelFactory(args: Bundle? = null): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // The cast is unchecked because the when yields a ViewModel, but each branch builds the
        // class it matches, so the result is a T.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Copies every bundle entry into the handle's initial map, and null args give an empty
            // handle. For example, a bundle with participantId and eventId gives a handle with
            // those two keys.
            val handle = SavedStateHandle(args?.keySet()?.associateWith { args.get(it) }.orEmpty())
            // Matches the exact class, so a subclass of a listed view model falls through to else
            // and throws.
            return when (modelClass) {
                MainViewModel::class.java -> MainViewModel(
                    pushTokenRepository, profileRepository, participantRepository, eventRepository,
                    userSessionStore, pushRepository, settingsRepository, analytics,
                )
                ProfileSetupGpsViewModel::class.java -> ProfileSetupGpsViewModel()
                ProfileSetupViewModel::class.java -> ProfileSetupViewModel()
                ProfileViewModel::class.java -> ProfileViewModel(profileRepository, eventRepository, backend, analytics)
                // Of all the view models here, only this one receives the handle, so it is the
                // only one that sees a destination's arguments.
                TrackingViewModel::class.java ->
                    TrackingViewModel(handle, profileRepository, participantRepository, raceRepository, passingRepository, gpsTracker, analytics)
                NotificationsViewModel::class.java -> NotificationsViewModel(pushRepository)
                SettingsEditProfileViewModel::class.java -> SettingsEditProfileViewModel(profileRepository)
                TimelineViewModel::class.java -> TimelineViewModel(timelineRepository)
                ExploreViewModel::class.java -> ExploreViewModel(analytics, eventInfoRepository)
                FilterViewModel::class.java -> FilterViewModel(eventInfoRepository)
                else -> throw IllegalArgumentException("Unknown view model $modelClass")
            } as T
        }
    }
}
