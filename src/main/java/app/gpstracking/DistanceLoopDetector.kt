package app.gpstracking

import android.location.Location
import app.extensions.accuracyRange
import java.time.ZonedDateTime
import kotlin.math.abs
import nu.veldezo.event_core.data.model.Sport
import nu.veldezo.event_core.data.model.TimingLoop
import nu.veldezo.event_core.data.model.TimingLoopType
import timber.log.Timber

class DistanceLoopDetector(private val sport: Sport, private val timelines: List<TimingLoop>) : LoopDetector {
    override fun detect(location: Location, time: ZonedDateTime, lastPassing: LastGpsPassing, totalDistance: Double): TimingLoop? {
        // Nothing to detect without timelines.
        if (timelines.isEmpty()) return null

        // If total distance is 0 and no previous loop has been stored, return the START timeline.
        if (totalDistance == 0.0 && lastPassing.timeline == null) {
            // Only an exact 0.0 matches. The first timeline is returned here without a speed
            // check.
            Timber.d("Distance is 0.0 and no previous timeline has been stored. Return START timeline.")
            return timelines.first()
        }

        // Otherwise the first timeline counts as passed, so only loops at a greater distance can
        // follow.
        val lastTimeline = lastPassing.timeline ?: timelines.first()
        // FINISH is returned again on every call until tracking stops.
        if (lastTimeline.type == TimingLoopType.FINISH) {
            Timber.d("Previous timeline is FINISH, but service wasn't stopped. Return previous timeline again to trigger backend call.")
            return lastTimeline
        }

        // Find next timing loop based on distance
        val nextTimeline = timelines
            .filter { it.distance > lastTimeline.distance }
            .firstOrNull {
                // Total distance of current location
                val distance = totalDistance

                // Location accuracy
                val accuracy = (location.accuracyRange() / 2)

                // Check if this timeline is within allowed accuracy range
                // Or if this is finish, then every passing greater than the finish distance should be considered valid (with speed check)

                val valid = if (abs(distance - it.distance) <= accuracy) {
                    // The tolerance is half the accuracy range: with a range of 20, a total of 995
                    // matches a loop at 1000.
                    Timber.d("Timeline found within accuracy range of $accuracy with a total distance of $distance. Checking speed.")
                    true
                } else if (it.type == TimingLoopType.FINISH && distance >= it.distance) {
                    Timber.d("Timeline found for a total distance of $distance greater than ${it.distance}. Checking speed.")
                    true
                } else false

                // Both kinds of match still need a valid speed.
                if (valid) {
                    // Check if speed is valid
                    if (lastPassing.isSpeedValid(it, time, sport)) {
                        Timber.d("Speed is valid.")
                        true
                    } else {
                        Timber.d("Speed is invalid.")
                        false
                    }
                } else false
            }

        if (nextTimeline == null) {
            Timber.d("No timeline found in range of total distance $totalDistance.")
        }

        return nextTimeline
    }
}
