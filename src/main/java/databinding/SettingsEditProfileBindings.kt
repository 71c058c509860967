/*
 * Looks up the views of the edit-country and edit-password screens.
 */
package databinding

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.mylaps.eventapp.brooklynmarathon.R
import nu.veldezo.event_core.components.EventTextInput

/**
 * The country screen: one input with save and loader views.
 */
class FragmentSettingsEditProfileCountryBinding(
    @JvmField val toolbar: Toolbar,
    @JvmField val countryInput: EventTextInput,
    @JvmField val saveButton: View,
    @JvmField val loader: View,
) {
    /**
     * Uses findViewById, so a missing id does not fail in the lookup; it fails on the
     * constructor's non-null parameter.
     */
    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentSettingsEditProfileCountryBinding(
            view.findViewById(R.id.toolbar), view.findViewById(R.id.countryInput), view.findViewById(R.id.saveButton), view.findViewById(R.id.loader),
        )
    }
}

/**
 * The password screen: current and new password inputs, plus save and loader views.
 */
class FragmentSettingsEditProfilePasswordBinding(
    @JvmField val toolbar: Toolbar,
    @JvmField val currentPasswordInput: EventTextInput,
    @JvmField val newPasswordInput: EventTextInput,
    @JvmField val saveButton: View,
    @JvmField val loader: View,
) {
    /**
     * As with the country binding, a missing id fails on the constructor's non-null parameter, not
     * in the lookup.
     */
    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentSettingsEditProfilePasswordBinding(
            view.findViewById(R.id.toolbar), view.findViewById(R.id.currentPasswordInput), view.findViewById(R.id.newPasswordInput),
            view.findViewById(R.id.saveButton), view.findViewById(R.id.loader),
        )
    }
}
