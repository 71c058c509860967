package nu.veldezo.event_core

import analytics.Analytics
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.about.AboutSheetInjector
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.mylaps.eventapp.brooklynmarathon.R
import database.AppDatabase
import database.EventInfoDao
import database.LivePassingDao
import database.ParticipantDao
import database.ProfileDao
import database.RaceDao
import kotlinx.coroutines.MainScope
import nu.veldezo.event_core.feature.about.AboutBottomSheetFragment
import nu.veldezo.event_core.feature.explore.ExploreViewModel
import nu.veldezo.event_core.feature.filter.FilterViewModel
import repository.Backend
import repository.EventInfoRepository
import repository.ParticipantRepository
import repository.PassingRepository
import repository.ProfileRepository
import repository.RaceRepository
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.time.ZonedDateTime

/** The app's objects, built once by [App]. */
class AppComponent(val app: App) : AboutSheetInjector {
    /** The backend's base URL, a setting that points at this machine. */
    var backendUrl: String = app.getString(R.string.backend_url)

    private val scope = MainScope()

    private val gson = GsonBuilder()
        .registerTypeAdapter(ZonedDateTime::class.java, JsonSerializer<ZonedDateTime> { time, _, _ -> JsonPrimitive(time.toString()) })
        .registerTypeAdapter(ZonedDateTime::class.java, JsonDeserializer { json, _, _ -> ZonedDateTime.parse(json.asString) })
        .create()

    val backend: Backend by lazy {
        Retrofit.Builder().baseUrl(backendUrl).addConverterFactory(GsonConverterFactory.create(gson)).build().create(Backend::class.java)
    }

    private val database by lazy { AppDatabase(app, gson) }

    val profileRepository by lazy { ProfileRepository(backend, ProfileDao(database)) }
    val raceRepository by lazy { RaceRepository(backend, RaceDao(database), scope) }
    val participantRepository by lazy { ParticipantRepository(backend, ParticipantDao(database), scope) }
    val passingRepository by lazy { PassingRepository(backend, LivePassingDao(database)) }
    val eventInfoRepository by lazy { EventInfoRepository(backend, EventInfoDao(database), scope) }

    val analytics = Analytics()

    /** Gives the about sheet the app's package info, whose version it shows. */
    override fun inject(fragment: AboutBottomSheetFragment) {
        fragment.packageInfo = app.packageManager.getPackageInfo(app.packageName, 0)
    }

    /** Makes the app's view models; a destination's [args] fill their SavedStateHandle. */
    fun viewModelFactory(args: Bundle? = null): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val handle = SavedStateHandle(args?.keySet()?.associateWith { args.get(it) }.orEmpty())
            return when (modelClass) {
                ExploreViewModel::class.java -> ExploreViewModel(analytics, eventInfoRepository)
                FilterViewModel::class.java -> FilterViewModel(eventInfoRepository)
                else -> throw IllegalArgumentException("Unknown view model $modelClass")
            } as T
        }
    }
}
