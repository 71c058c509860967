/*
 * Robolectric tests for GPS tracking. One test starts GpsTrackingService for a participant and
 * race, feeds it simulated locations, and checks which passings reach the backend, how a backend
 * outage is handled, and that the service stops after the finish. The others call
 * StartGpsTrackingJob, the two loop detectors and LastGpsPassing directly with hand-built
 * locations and loops. All points lie on longitude -74.0, so latitude alone sets distance: 0.01
 * degree is about 1112 m.
 */
package app.gpstracking

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import androidx.core.content.getSystemService
import androidx.core.os.bundleOf
import backend.BackendServer
import com.mylaps.eventapp.brooklynmarathon.R
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.runBlocking
import nu.veldezo.event_core.LaunchedApp
import nu.veldezo.event_core.data.model.Sport
import nu.veldezo.event_core.data.model.TimingLoop
import nu.veldezo.event_core.data.model.TimingLoopType
import nu.veldezo.event_core.gps_tracking.GpsTrackingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URI
import java.time.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
class GpsTrackingTest {
    /**
     * One base time shared by location times and passing times.
     */
    private val start = ZonedDateTime.now()

    /**
     * The wall-clock time and elapsedRealtimeNanos both move forward by the given seconds.
     */
    private fun location(latitude: Double, accuracy: Float = 50f, seconds: Long = 0) = Location(LocationManager.GPS_PROVIDER).also {
        it.latitude = latitude
        it.longitude = -74.0
        it.accuracy = accuracy
        it.time = start.plusSeconds(seconds).toInstant().toEpochMilli()
        it.elapsedRealtimeNanos = seconds * 1_000_000_000
    }

    private fun loop(id: Long, distance: Double, type: TimingLoopType = TimingLoopType.SPLIT, latitude: Double = 40.70) =
        TimingLoop(id, "loop $id", distance, type, id.toInt(), true, latitude, -74.0)

    /**
     * Creates the service with the same race_id and participant_id extras that GpsTracker.Session
     * puts on its intent. service_type is added only when a type is given.
     */
    private fun startService(participantId: Long, raceId: Long = 1, type: GpsTrackingService.Type? = null) =
        Robolectric.buildService(GpsTrackingService::class.java, Intent().putExtra("race_id", raceId).putExtra("participant_id", participantId)
            .also { intent -> type?.let { intent.putExtra("service_type", it) } }).create()

    @Test
    fun trackingSendsEachPassedLoopAndStopsAfterFinish() {
        val launched = LaunchedApp()
        // Opens the tracking screen for race 1, which later shows the passing count.
        launched.navController.navigate(R.id.tracking, bundleOf("raceId" to 1L))
        shadowOf(launched.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(launched.app.getSystemService<LocationManager>())
        // startCommand runs the service's start path with flags 0 and start id 1.
        val service = startService(participantId = 7).startCommand(0, 1)
        // Tracking has begun once the service registers for location updates.
        launched.waitFor { locations.getLocationUpdateListeners().isNotEmpty() }
        assertEquals(true, GpsTrackingService.isRunning.value)

        // The first fix is at 40.70. The next two, 400 s later and about 1112 m on, lie one second
        // apart.
        locations.simulateLocation(location(40.70))
        locations.simulateLocation(location(40.71, seconds = 400))
        locations.simulateLocation(location(40.7101, seconds = 401))
        // Waits until the service has recorded a passed loop.
        launched.waitFor { service.get().lastGpsPassing.timeline != null }
        // the backend cannot be reached: the finish stays unpassed and tracking goes on
        launched.backend.stop()
        // At 40.72, about 2224 m along, the finish is reached while the backend is down.
        locations.simulateLocation(location(40.72, seconds = 800))
        // Gives the service time to try the send and fail.
        repeat(5) { launched.idle(); Thread.sleep(50) }
        // Loop 12 is still the last passing, and the service has not stopped, because the finish
        // was never registered.
        assertEquals(12L to false, service.get().lastGpsPassing.timeline!!.id to shadowOf(service.get()).isStoppedBySelf)
        // back up: the finish registers, and the open tracking screen counts it
        val backend = BackendServer(launched.backend.state.toString(), URI(launched.app.component.backendUrl).port).apply { start() }
        // A new server starts on the same port with the old state. The finish fix is sent again
        // until the server holds two passings.
        launched.waitFor {
            if (backend.list("passings").size < 2) locations.simulateLocation(location(40.72, seconds = 900))
            // The screen must show R.string.tracking_state with the arguments 3, 3 and 2.
            launched.app.getString(R.string.tracking_state, 3, 3, 2) in launched.visibleTexts()
        }

        // Only loops 12 and 13 were sent, both for participant 7, in the order they were passed.
        assertEquals(listOf(12L, 13L), backend.list("passings").map { it.getLong("timingLoopId") })
        assertEquals(listOf(7L, 7L), backend.list("passings").map { it.getLong("participantId") })
        // The service stops itself after the finish, and isRunning turns false only once the
        // service is destroyed.
        launched.waitFor { shadowOf(service.get()).isStoppedBySelf }
        service.destroy()
        assertEquals(false, GpsTrackingService.isRunning.value)
        launched.close()
        backend.stop()
    }

    @Test
    fun startPicksTheDetectorAndTheSpeed() = runBlocking {
        val launched = LaunchedApp()
        // Runs StartGpsTrackingJob directly on a newly created service, so its detector and
        // starting speed can be read.
        fun started(participantId: Long, raceId: Long, type: GpsTrackingService.Type?) = startService(participantId, raceId, type).get().also {
            it.participantId = participantId
            runBlocking { StartGpsTrackingJob(it, raceId, Intent().also { intent -> type?.let { intent.putExtra("service_type", it) } })() }
        }
        // The DISTANCE type picks DistanceLoopDetector, with a starting speed of 3.0.
        started(7, 1, GpsTrackingService.Type.DISTANCE).let {
            assertTrue(it.loopDetector is DistanceLoopDetector)
            assertEquals(3.0, it.lastGpsPassing.speed, 0.0)
        }
        // Without a type the path detector is chosen, and race 1 gives a speed of 2224.0.
        started(8, 1, null).let {
            assertTrue(it.loopDetector is PathLoopDetector)
            assertEquals(2224.0, it.lastGpsPassing.speed, 0.0)
        }
        // Race 99 leaves the speed at Double.MAX_VALUE.
        assertEquals(Double.MAX_VALUE, started(99, 99, null).lastGpsPassing.speed, 0.0)
        launched.close()
    }

    @Test
    fun distanceDetectorRules() {
        // Start, split and finish loops at 0, 1000 and 2000 m.
        val loops = listOf(loop(1, 0.0, TimingLoopType.START), loop(2, 1000.0), loop(3, 2000.0, TimingLoopType.FINISH))
        val detector = DistanceLoopDetector(Sport.RUNNING, loops)
        val first = LastGpsPassing(time = start, speed = 3.0)
        // first call at exactly 0.0 gives the start loop, without a speed check
        assertSame(loops[0], detector.detect(location(40.7), start, first, 0.0))
        // within half the accuracy range (20 m: 10 m) of a loop, not beyond it
        assertSame(loops[1], detector.detect(location(40.7, 20f), start.plusSeconds(400), first, 995.0))
        // 989 m is 11 m from the 1000 m loop, just beyond the 10 m half-range, while 995 m was 5 m
        // away.
        assertNull(detector.detect(location(40.7, 20f), start.plusSeconds(400), first, 989.0))
        // too fast for the sport: more than 2 m/s above the last speed
        assertNull(detector.detect(location(40.7, 20f), start.plusSeconds(100), first, 1000.0))
        // FINISH counts once past its distance, and is given again after it passed
        val atLoop2 = LastGpsPassing(loops[1], start, 3.0)
        // From loop 2 at 1000 m, 2100 m after 400 s is 2.75 m/s, within the limit, and it lies
        // past the finish at 2000 m.
        assertSame(loops[2], detector.detect(location(40.7, 20f), start.plusSeconds(400), atLoop2, 2100.0))
        // With the finish as the last passing, it is given again even at 5 m.
        assertSame(loops[2], detector.detect(location(40.7), start, LastGpsPassing(loops[2], start, 3.0), 5.0))
    }

    @Test
    fun pathDetectorRules() {
        val path = listOf(LatLng(40.70, -74.0), LatLng(40.71, -74.0), LatLng(40.72, -74.0))
        // The loop distances follow the path: each 0.01 degree of latitude is about 1112 m.
        val loops = listOf(loop(0, 0.0, TimingLoopType.START), loop(1, 1112.0, latitude = 40.71), loop(2, 2224.0, TimingLoopType.FINISH, 40.72))
        val detector = PathLoopDetector(Sport.RUNNING, path, loops)
        val first = LastGpsPassing(time = start, speed = 3.0)
        // too far from the remaining path
        assertNull(detector.detect(location(40.705), start.plusSeconds(400), first, 0.0))
        // the path radius is capped at 250 m whatever the accuracy (300 m off here)
        assertNull(detector.detect(location(40.7127, 1000f), start.plusSeconds(400), first, 0.0))
        // 40.7101 is about 11 m past loop 1 and still within range.
        assertSame(loops[1], detector.detect(location(40.7101), start.plusSeconds(400), first, 0.0))
        // a loop out of range is skipped for a later one that is in range
        assertSame(loops[2], detector.detect(location(40.72), start.plusSeconds(800), first, 0.0))
    }

    @Test
    fun speedIsInWholeSecondsAndKeptForNoDuration() {
        val passing = LastGpsPassing(loop(1, 1000.0), start, 4.0)
        // 1000 m over 1.9 s counts as 1 whole second, giving 1000 m/s. Over 0.9 s the time
        // truncates to 0, so the old 4.0 is kept.
        assertEquals(1000.0, passing.calculateSpeed(loop(2, 2000.0), start.plusNanos(1_900_000_000)), 0.0)
        assertEquals(4.0, passing.calculateSpeed(loop(2, 2000.0), start.plusNanos(900_000_000)), 0.0)
    }
}
