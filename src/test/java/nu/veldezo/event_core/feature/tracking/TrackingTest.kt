/*
 * Tests the GPS tracking screen and its view model. The path covered runs from picking a race and
 * a participant, through starting and stopping tracking, to the rules that enable the start. These
 * rules are the GPS setting, a matching race, feature flags and the race's GPS timing loops.
 * Profiles are written straight into the local profile store, and the view model is built outside
 * any screen. It also covers the once-per-event intro, kept in preferences as a ";"-joined list,
 * and a start passing posted to the backend. This passing completes only when the backend
 * registers it.
 */
package nu.veldezo.event_core.feature.tracking

import android.widget.Button
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelProvider
import com.mylaps.eventapp.brooklynmarathon.R
import features.FeatureFlags
import nu.veldezo.event_core.LaunchedApp
import nu.veldezo.event_core.data.model.EventSettings
import nu.veldezo.event_core.data.model.Participant
import nu.veldezo.event_core.data.model.Profile
import nu.veldezo.event_core.global.Feature
import nu.veldezo.event_core.gps_tracking.GpsTrackingService
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import theme.ThemeColors
import tracking.GpsTrackingData

@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    /**
     * Builds a profile for the given race, with the GPS setting as the first EventSettings value;
     * the defaults give race 1 with GPS on.
     */
    private fun profile(raceId: Long = 1, gps: Boolean = true) =
        Profile("ann@example.com", Participant(7, 1, raceId, "Ann Runner", false, 3.0), EventSettings(gps, 1, true, true, true), null, null)

    /**
     * A fresh ViewModelStore makes each call build a new TrackingViewModel, with raceId passed
     * through the factory's bundle.
     */
    private fun LaunchedApp.viewModel(raceId: Long) = ViewModelProvider(ViewModelStore(), app.component.viewModelFactory(bundleOf("raceId" to raceId)))
        .get(TrackingViewModel::class.java)

    @Test
    fun pickingARaceAndAParticipantLetsTrackingStartAndStop() {
        val launched = LaunchedApp()
        launched.app.component.profileRepository.profileDao.saveProfile(profile())
        val race = launched.backend.list("races")[0]
        // Parsing race's string makes a separate copy, so the original stays unchanged; the race
        // list becomes "Bay Ride" with id 2, then the original race.
        launched.backend.state.put("races", JSONArray().put(JSONObject(race.toString()).put("id", 2).put("name", "Bay Ride")).put(race))
        // opened with no race: the event's races to pick from
        launched.navController.navigate(R.id.tracking)
        launched.waitFor { launched.visibleTexts().containsAll(listOf("Bay Ride", "Harbour Run")) }
        launched.tap("Harbour Run")
        launched.waitFor { "Bob Walker" in launched.visibleTexts() }
        val texts = launched.visibleTexts()
        assertTrue(texts.containsAll(listOf("Harbour Run", launched.app.getString(R.string.tracking_intro), "Bob Walker")))
        val start = launched.activity.findViewById<Button>(R.id.start)
        // Start stays disabled until a participant is chosen.
        assertFalse(start.isEnabled)

        launched.activity.findViewById<android.view.ViewGroup>(R.id.participants).getChildAt(0).performClick()
        launched.idle()
        assertTrue(start.isEnabled)
        start.performClick()
        // turned while the start passing is sent
        launched.controller.recreate()
        val app = shadowOf(launched.app)
        launched.waitFor { app.peekNextStartedService() != null }
        val started = app.nextStartedService
        assertEquals(GpsTrackingService::class.java.name, started.component!!.className)
        assertEquals(listOf(11L), launched.backend.list("passings").map { it.getLong("timingLoopId") })

        // Runs the started service so that tracking becomes active, which enables the stop button.
        val service = Robolectric.buildService(GpsTrackingService::class.java, started).create().startCommand(0, 1)
        launched.idle()
        val stop = launched.activity.findViewById<Button>(R.id.stop)
        assertTrue(stop.isEnabled)
        stop.performClick()
        assertEquals(GpsTrackingService::class.java.name, app.nextStoppedService.component!!.className)
        service.destroy()

        // the intro shows once for the event
        launched.navController.popBackStack()
        // Opening with a raceId skips the race list and goes straight to its participants.
        launched.navController.navigate(R.id.tracking, bundleOf("raceId" to 1L))
        launched.idle()
        launched.waitFor { "Ann Runner" in launched.visibleTexts() }
        // The intro is gone because this event was recorded as shown during the first visit.
        assertFalse(launched.app.getString(R.string.tracking_intro) in launched.visibleTexts())
        launched.close()
    }

    @Test
    fun trackingNeedsEveryCondition() {
        val launched = LaunchedApp()
        val dao = launched.app.component.profileRepository.profileDao
        val viewModel = launched.viewModel(1)
        var canStart: Boolean? = null
        // observeForever keeps the LiveData active with no lifecycle owner; canStart stays null
        // until the first value arrives.
        viewModel.canStartTracking.observeForever { canStart = it }
        dao.saveProfile(profile())
        launched.waitFor { canStart == true }
        dao.saveProfile(profile(gps = false))
        launched.waitFor { canStart == false }
        // The view model is bound to race 1, so a profile for race 2 blocks tracking.
        dao.saveProfile(profile(raceId = 2))
        launched.waitFor { canStart == false }
        // With no feature enabled, tracking is blocked even though the profile is the valid one
        // again.
        FeatureFlags.current = FeatureFlags.Flags(emptySet())
        dao.saveProfile(profile())
        launched.waitFor { canStart == false }
        // Every feature is enabled again, since FeatureFlags.current is global.
        FeatureFlags.current = FeatureFlags.Flags(Feature.values().toSet())
        dao.saveProfile(profile().copy(country = "NL"))
        launched.waitFor { canStart == true }
        val race = viewModel.race.value!!
        // The same race with no GPS timing loop blocks tracking.
        launched.app.component.raceRepository.raceDao.saveRaces(listOf(race.copy(timingLoops = race.timingLoops.map { it.copy(isGps = false) })))
        launched.waitFor { canStart == false }
        launched.close()
    }

    @Test
    fun introRaceParticipantAndStartPassingRules() {
        val launched = LaunchedApp()
        ThemeColors.event = 56
        // The stored list "12;34" does not yet contain event 56.
        AppPreferences.defaultPreferences.edit().putString("tracking_intro_shown", "12;34").commit()
        val viewModel = launched.viewModel(-1)
        // Building the view model appends the current event, turning "12;34" into "12;34;56", and
        // still shows the intro this first time.
        assertEquals("12;34;56", AppPreferences.defaultPreferences.getString("tracking_intro_shown", null))
        assertEquals(true, viewModel.isIntroShown.value)

        AppPreferences.selectedRaceId = 3
        // -1 counts as no race: the stored selection 3 is kept and the view model holds no race
        // id.
        viewModel.saveRaceId(-1)
        assertEquals(3L, AppPreferences.selectedRaceId)
        assertNull(viewModel.mutableRaceId.value)

        val tracker = launched.app.component.gpsTracker
        tracker.session = tracker.Session(1)
        // -1 reaches the tracker as is, but the view model keeps no participant and the session
        // survives.
        viewModel.setParticipantId(-1)
        assertEquals(-1L, tracker.participantId)
        assertNull(viewModel.mutableParticipantId.value)
        assertTrue(tracker.session != null)
        // Null ends the session and stops the tracking service.
        viewModel.setParticipantId(null)
        assertNull(tracker.session)
        assertEquals(GpsTrackingService::class.java.name, shadowOf(launched.app).nextStoppedService.component!!.className)

        // the start passing finishes only when the stand-in registers it
        val race = launched.app.component.backend.let { kotlinx.coroutines.runBlocking { it.getRace(1).body()!! } }
        var finished = 0
        // participant 99 is not in the race: the stand-in refuses the passing
        viewModel.sendStartPassing(GpsTrackingData(race.timingLoops.first(), 99)) { finished++ }
        // Nothing should happen here, so waitFor cannot help. A fixed number of idle rounds gives
        // the refused request time to finish. The backend answers it with 204 and no passing.
        repeat(5) { launched.idle(); Thread.sleep(50) }
        assertEquals(0, finished)
        viewModel.sendStartPassing(GpsTrackingData(race.timingLoops.first(), 7)) { finished++ }
        launched.waitFor { finished == 1 }
        launched.close()
    }
}
