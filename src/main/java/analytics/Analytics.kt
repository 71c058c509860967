package analytics

import timber.log.Timber
import tracking.TrackingEvent
import tracking.UserProperty

/** The app's analytics: its tracker logs what it is given, at a level that the crash reporter skips. */
class Analytics {
    @JvmField
    val tracker = Tracker()

    class Tracker {
        fun track(event: TrackingEvent) = Timber.d("track %s %s", event.name, event.data)

        fun send(property: UserProperty) = Timber.d("user property %s=%s", property.name, property.value)
    }
}
