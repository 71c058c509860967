/*
 * Maps a location fix and last passing to the timing loop reached, or null.
 */
package app.gpstracking

import android.location.Location
import java.time.ZonedDateTime
import nu.veldezo.event_core.data.model.TimingLoop

interface LoopDetector {
    fun detect(location: Location, time: ZonedDateTime, lastPassing: LastGpsPassing, totalDistance: Double) : TimingLoop?
}
