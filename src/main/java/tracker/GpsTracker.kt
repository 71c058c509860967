package tracker

import android.content.Context
import android.content.Intent
import nu.veldezo.event_core.gps_tracking.GpsTrackingService

/** Starts and stops GPS tracking of the chosen participant, one session at a time. */
class GpsTracker(private val context: Context) {
    var participantId: Long? = null
    var session: Session? = null

    /** Tracking of the participant in a race: active while its service runs. */
    inner class Session(private val raceId: Long) {
        fun setActive(active: Boolean) {
            val intent = Intent(context, GpsTrackingService::class.java)
            if (active) context.startService(intent.putExtra("race_id", raceId).putExtra("participant_id", participantId ?: -1L))
            else context.stopService(intent)
        }
    }

    fun start(raceId: Long) {
        session = Session(raceId).apply { setActive(true) }
    }
}
