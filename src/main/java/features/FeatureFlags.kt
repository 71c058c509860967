package features

import android.view.View
import androidx.core.view.isVisible
import nu.veldezo.event_core.global.Feature

/** The features switched on for this app: all of them unless set otherwise. */
object FeatureFlags {
    var current = Flags(Feature.values().toSet())

    class Flags(private val enabled: Set<Feature>) {
        fun isEnabled(feature: Feature) = feature in enabled
    }
}

/** Shows the view and runs [block] on it only when [feature] is on; hides it otherwise. */
fun <T : View> T.applyForFeature(feature: Feature, block: T.() -> Unit) {
    isVisible = FeatureFlags.current.isEnabled(feature)
    if (isVisible) block()
}
