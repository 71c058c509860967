package nu.veldezo.event_core.gps_tracking

import android.app.Service
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import androidx.core.content.getSystemService
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.gpstracking.LastGpsPassing
import app.gpstracking.LoopDetector
import app.gpstracking.SendGpsPassingJob
import app.gpstracking.StartGpsTrackingJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import repository.Backend
import repository.PassingRepository
import util.dataOrNull
import util.result
import nu.veldezo.event_core.App
import nu.veldezo.event_core.data.model.GpsPassing
import nu.veldezo.event_core.data.model.TimingLoop
import nu.veldezo.event_core.data.model.TimingLoopType
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * Tracks a participant in a race by GPS: each location adds to the distance covered, and each
 * timing loop that the loop detector finds passed is sent to the backend.
 * Extras: "race_id", "participant_id" and "service_type" (a [Type]).
 */
class GpsTrackingService : Service(), LocationListener {
    enum class Type { DISTANCE, TIMELINE }

    private val scope = MainScope()
    private val backend by lazy { (application as App).component.let { TrackingBackend(it.backend, it.passingRepository) } }

    // the backend gives the race, the participant and the registration of a passing
    val participantsRepository get() = backend
    val raceRepository get() = backend
    val passingRepository get() = backend

    var participantId = -1L
    lateinit var loopDetector: LoopDetector
    lateinit var lastGpsPassing: LastGpsPassing

    private var lastLocation: Location? = null
    private var totalDistance = 0.0
    private var detectionTime: ZonedDateTime = ZonedDateTime.now()
    private var sending: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        participantId = intent?.getLongExtra("participant_id", -1L) ?: -1L
        mutableIsRunning.value = true
        scope.launch {
            StartGpsTrackingJob(this@GpsTrackingService, intent?.getLongExtra("race_id", -1L) ?: -1L, intent)()
            try {
                getSystemService<LocationManager>()!!.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, this@GpsTrackingService)
            } catch (e: SecurityException) {
                stopSelf()
            }
        }
        return START_NOT_STICKY
    }

    override fun onLocationChanged(location: Location) {
        lastLocation?.let { totalDistance += it.distanceTo(location) }
        lastLocation = location
        // a loop being sent is not detected again until the backend answers
        if (sending?.isActive == true) return
        val time = ZonedDateTime.ofInstant(Instant.ofEpochMilli(location.time), ZoneId.systemDefault())
        loopDetector.detect(location, time, lastGpsPassing, totalDistance)?.let { loop ->
            detectionTime = time
            sending = scope.launch { SendGpsPassingJob(loop, participantId, time, this@GpsTrackingService)() }
        }
    }

    // below API 30 these have no default bodies
    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    /** A registered passing of [loop]: the speed from the last one is kept, and FINISH ends tracking. */
    fun onTimelinePassed(loop: TimingLoop) {
        lastGpsPassing = LastGpsPassing(loop, detectionTime, lastGpsPassing.calculateSpeed(loop, detectionTime))
        if (loop.type == TimingLoopType.FINISH) stopSelf()
    }

    override fun onDestroy() {
        getSystemService<LocationManager>()!!.removeUpdates(this)
        scope.cancel()
        mutableIsRunning.value = false
        super.onDestroy()
    }

    /** The backend calls of tracking, each giving null where the backend has nothing, refuses or cannot be reached. */
    class TrackingBackend(private val backend: Backend, private val passingRepository: PassingRepository) {
        suspend fun getParticipant(id: Long) = result { backend.getParticipant(id).body() }.dataOrNull()

        suspend fun getRace(id: Long) = result { backend.getRace(id).body() }.dataOrNull()

        suspend fun sendPassing(passing: GpsPassing) = passingRepository.sendPassing(passing).dataOrNull()
    }

    companion object {
        private val mutableIsRunning = MutableLiveData<Boolean>()
        val isRunning: LiveData<Boolean> = mutableIsRunning
    }
}
