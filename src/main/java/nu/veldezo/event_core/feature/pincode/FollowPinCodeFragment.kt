/*
 * A pin pad whose keys each get an ActionClickListener built from this fragment and the key.
 */
package nu.veldezo.event_core.feature.pincode

import android.widget.TextView
import app.ui.actions.ActionClickListener

/** The pin pad for following. */
class FollowPinCodeFragment : PinPadFragment() {
    override fun keyListener(key: TextView) = ActionClickListener(this, key)
}
