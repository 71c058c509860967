/*
 * Shows the date of birth: a DateOfBirthObserver receives each profile, and the view model's
 * dateOfBirth text is written into the input field.
 */
package nu.veldezo.event_core.feature.settings.editprofile.dateofbirth

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.settings.DateOfBirthObserver
import com.mylaps.eventapp.brooklynmarathon.R
import nu.veldezo.event_core.component
import nu.veldezo.event_core.components.EventTextInput
import nu.veldezo.event_core.feature.settings.editprofile.SettingsEditProfileViewModel

/** Shows the profile's date of birth. */
class SettingsEditProfileDateOfBirthFragment : Fragment(R.layout.fragment_settings_edit_profile_date_of_birth) {
    val viewModel: SettingsEditProfileViewModel by viewModels { component.viewModelFactory(arguments) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.profile.observe(viewLifecycleOwner, DateOfBirthObserver(this))
        // The input is looked up on each change rather than held in a field.
        viewModel.dateOfBirth.observe(viewLifecycleOwner) { view.findViewById<EventTextInput>(R.id.dateOfBirthInput).setText(it) }
    }
}
