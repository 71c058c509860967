package nu.veldezo.event_core.data.model

import time.currentTime
import java.time.Duration
import java.time.ZonedDateTime

data class Participant(
    @JvmField val id: Long,
    @JvmField val eventId: Long,
    val raceId: Long,
    val name: String,
    val isFollowing: Boolean,
    val targetSpeed: Double?,
    val start: ZonedDateTime? = null,
    val expectedFinish: ZonedDateTime? = null,
) {
    /** How far along the race the participant is now, reckoned from the start and the expected finish. */
    fun progress(): Progress {
        val total = Duration.between(start ?: return Progress(0f), expectedFinish ?: return Progress(0f)).toMillis()
        return Progress(100f * Duration.between(start, currentTime()).toMillis() / total)
    }

    class Progress(private val value: Float) {
        /** The share of the race done, 0 to 100. */
        fun percent() = value.coerceIn(0f, 100f)
    }
}
