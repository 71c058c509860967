package analytics

import timber.log.Timber
import tracking.TrackingEvent
import tracking.UserProperty

/** The app's analytics: its tracker logs what it is given. */
class Analytics {
    @JvmField
    val tracker = Tracker()

    class Tracker {
        fun track(event: TrackingEvent) = Timber.i("track %s %s", event.name, event.data)

        fun send(property: UserProperty) = Timber.i("user property %s=%s", property.name, property.value)
    }
}
