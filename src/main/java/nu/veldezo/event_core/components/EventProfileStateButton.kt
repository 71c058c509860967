package nu.veldezo.event_core.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** A button that shows a participant's state (finished, say), disabled while it loads. */
class EventProfileStateButton(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {
    fun setProfileState(state: String) {
        text = state
    }

    fun setLoading(loading: Boolean) {
        isEnabled = !loading
    }
}
