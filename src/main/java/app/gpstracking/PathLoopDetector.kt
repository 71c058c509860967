/*
 * Decides which timing loop a location fix has reached by its position along a route. It ignores
 * fixes farther than the accuracy range, capped at 250 m, from every path point after the last
 * passed loop's path index. It then scans loops with a greater distance than the last one, in list
 * order, and returns the first whose position lies within the accuracy range and whose speed
 * passes LastGpsPassing.isSpeedValid. A FINISH last loop is returned again as it is.
 */
package app.gpstracking

import android.location.Location
import app.extensions.accuracyRange
import app.extensions.toLocation
import com.google.android.gms.maps.model.LatLng
import java.time.ZonedDateTime
import kotlin.math.min
import nu.veldezo.event_core.data.model.Sport
import nu.veldezo.event_core.data.model.TimingLoop
import nu.veldezo.event_core.data.model.TimingLoopType
import timber.log.Timber

class PathLoopDetector(private val sport: Sport, private val path: List<LatLng>, private val timelines: List<TimingLoop>) : LoopDetector {
    override fun detect(location: Location, time: ZonedDateTime, lastPassing: LastGpsPassing, totalDistance: Double): TimingLoop? {
        // Calculate distances between current location and remaining route.
        val lastPathIndex = lastPassing.timeline?.pathIndex ?: 0
        // The point at the last loop's index is skipped too, point 0 when there is no passing; an
        // empty remainder makes any false, so the fix is ignored.
        val inRange = path.drop(lastPathIndex + 1)
            .any {
                // location.distanceTo() returns distance in meters
                location.distanceTo(it.toLocation()) <= min(location.accuracyRange(), 250F)
            }

        if (!inRange) {
            Timber.d("Location too far from path. Ignoring.")
            return null
        }

        // If location is within range, check if it's also within accuracy range
        Timber.d("Looking for timeline within accuracy range of ${location.accuracyRange()}")

        if (timelines.isEmpty()) {
            Timber.d("No timelines in list. Returning null.")
            return null
        }

        // With no passing the first loop stands in as last, so it can never be returned here.
        val lastTimeline = lastPassing.timeline ?: timelines.first()
        if (lastTimeline.type == TimingLoopType.FINISH) {
            Timber.d("Previous timeline is FINISH, but service wasn't stopped. Return previous timeline again to trigger backend call.")
            return lastTimeline
        }

        val nextTimeline = timelines
            .filter { it.distance > lastTimeline.distance }
            .firstOrNull {
                // Unlike the path check, this range has no 250 m cap. A loop that fails the speed
                // check does not end the scan; later loops are still tried.
                val valid = location.distanceTo(it.position().toLocation()) <= location.accuracyRange()

                if (valid) {
                    // Check if speed is valid
                    Timber.d("Timeline ${it.name} is within allowed range, check if speed is valid.")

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
            Timber.d("No timeline found within allowed range of ${location.accuracyRange()}.")
        }

        return nextTimeline
    }
}
