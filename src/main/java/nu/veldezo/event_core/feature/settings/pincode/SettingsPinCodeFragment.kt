/*
 * The settings pin pad: each key's tap goes to an ActionClickListener given this fragment and that
 * key.
 */
package nu.veldezo.event_core.feature.settings.pincode

import android.widget.TextView
import app.ui.actions.ActionClickListener
import nu.veldezo.event_core.feature.pincode.PinPadFragment

/** The pin pad of the settings. */
class SettingsPinCodeFragment : PinPadFragment() {
    override fun keyListener(key: TextView) = ActionClickListener(this, key)
}
