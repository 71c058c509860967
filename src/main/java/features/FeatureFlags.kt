package features

import android.view.View
import nu.veldezo.event_core.global.Feature

/** The features switched on for this app: all of them unless set otherwise. */
object FeatureFlags {
    var current = Flags(Feature.values().toSet())

    class Flags(private val enabled: Set<Feature>) {
        fun isEnabled(feature: Feature) = feature in enabled
    }
}

/** Runs [block] on the view only when [feature] is on. */
fun <T : View> T.applyForFeature(feature: Feature, block: T.() -> Unit) {
    if (FeatureFlags.current.isEnabled(feature)) block()
}
