/*
 * Holds the last passed timing loop, its time and speed, and checks whether reaching another loop
 * at a given time implies a plausible speed. isSpeedValid calls calculateSpeed, which divides the
 * loop distance gained by whole seconds elapsed, then compares the result with the stored speed
 * against the sport threshold.
 */
package app.gpstracking

import java.time.Duration
import java.time.ZonedDateTime
import kotlin.time.Duration.Companion.nanoseconds
import kotlin.time.Duration.Companion.seconds
import nu.veldezo.event_core.data.model.Sport
import nu.veldezo.event_core.data.model.TimingLoop
import timber.log.Timber

data class LastGpsPassing(
    val timeline: TimingLoop? = null,
    val time: ZonedDateTime = ZonedDateTime.now(),
    val speed: Double = 0.0,
) {
    fun calculateSpeed(loop: TimingLoop, time: ZonedDateTime): Double {
        val lastDistance = timeline?.distance ?: 0.0
        val distance = loop.distance - lastDistance

        val duration = Duration.between(this.time, time)
        val seconds = duration.seconds.seconds + duration.nano.nanoseconds

        // Whole seconds truncate, so a gap under one second reuses the stored speed; 500 m in
        // 100.7 s gives 500 / 100 = 5.0.
        val result = if (seconds.inWholeSeconds == 0L)
            speed
        else
            distance / seconds.inWholeSeconds
        Timber.d("LastPassingInfo || Speed since last passing: $result")
        return result
    }

    fun isSpeedValid(loop: TimingLoop, time: ZonedDateTime, sport: Sport): Boolean {
        // Only speeding up past the threshold fails; any slower speed passes.
        val speedDifference = calculateSpeed(loop, time) - speed
        Timber.d("Speed difference is $speedDifference. Threshold is ${sport.speedDifferenceThreshold}")
        return speedDifference <= sport.speedDifferenceThreshold
    }
}
