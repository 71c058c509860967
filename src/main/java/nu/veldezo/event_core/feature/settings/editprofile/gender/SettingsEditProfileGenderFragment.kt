/*
 * Lets the user pick a gender: tapping the field opens a PopupMenu with one item per Gender, and
 * the chosen gender in the view model is shown by its name.
 */
package nu.veldezo.event_core.feature.settings.editprofile.gender

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.settings.SettingsActionListener
import com.mylaps.eventapp.brooklynmarathon.R
import nu.veldezo.event_core.component
import nu.veldezo.event_core.components.EventTextInput
import nu.veldezo.event_core.feature.settings.editprofile.SettingsEditProfileViewModel
import nu.veldezo.shared.data.model.Gender

/** Picks the gender from a popup of [genders]. */
class SettingsEditProfileGenderFragment : Fragment(R.layout.fragment_settings_edit_profile_gender) {
    @JvmField val genders: List<Gender> = Gender.entries
    val viewModel: SettingsEditProfileViewModel by viewModels { component.viewModelFactory(arguments) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val input = view.findViewById<EventTextInput>(R.id.genderInput)
        // The names are indexed by ordinal, so R.array.genders must list FEMALE, MALE and OTHER in
        // that order; for example, OTHER (ordinal 2) shows names[2].
        val names = resources.getStringArray(R.array.genders)
        input.editText!!.setOnClickListener { field ->
            PopupMenu(requireContext(), field).apply {
                // Each item's id and order are its index in genders, which equals the ordinal
                // because genders is Gender.entries.
                genders.forEachIndexed { i, gender -> menu.add(0, i, i, names[gender.ordinal]) }
                setOnMenuItemClickListener(SettingsActionListener(this@SettingsEditProfileGenderFragment))
                show()
            }
        }
        viewModel.gender.observe(viewLifecycleOwner) { input.setText(names[it.ordinal]) }
    }
}
