/*
 * Edits the profile's country through the shared SettingsEditProfileViewModel, built by the
 * component's factory from the fragment's arguments. Taps on the toolbar, the save button and the
 * country field go to one CountryClickListener class, told apart by the indexes 0, 1 and 2. The
 * loading, country, error and saved streams each go to a CountryFragmentObserver, indexed 0 to 3.
 */
package nu.veldezo.event_core.feature.settings.editprofile.country

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.settings.CountryClickListener
import app.settings.CountryFragmentObserver
import app.settings.ProfileCountryObserver
import com.mylaps.eventapp.brooklynmarathon.R
import countries.Country
import databinding.FragmentSettingsEditProfileCountryBinding
import nu.veldezo.event_core.component
import nu.veldezo.event_core.feature.settings.editprofile.SettingsEditProfileViewModel

/** Edits the profile's country, picked from a popup of [countries], and saves it. */
class SettingsEditProfileCountryFragment : Fragment(R.layout.fragment_settings_edit_profile_country) {
    @JvmField val navController = lazy { findNavController() }
    val viewModel: SettingsEditProfileViewModel by viewModels { component.viewModelFactory(arguments) }
    lateinit var binding: FragmentSettingsEditProfileCountryBinding

    /** The popup's countries, set by the app's CountryFragmentInjector. */
    lateinit var countries: List<Country>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // countries is lateinit, so it must be set here, before the view and its handlers exist.
        component.injectInto(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentSettingsEditProfileCountryBinding.bind(view)
        binding.toolbar.setNavigationOnClickListener(CountryClickListener(this, 0))
        binding.saveButton.setOnClickListener(CountryClickListener(this, 1))
        binding.countryInput.editText!!.setOnClickListener(CountryClickListener(this, 2))
        viewModel.loading.observe(viewLifecycleOwner, CountryFragmentObserver(this, 0))
        viewModel.country.observe(viewLifecycleOwner, CountryFragmentObserver(this, 1))
        viewModel.countryError.observe(viewLifecycleOwner, CountryFragmentObserver(this, 2))
        viewModel.saved.observe(viewLifecycleOwner, CountryFragmentObserver(this, 3))
        // This is separate from the country stream, which already follows the profile's country
        // until one is picked.
        viewModel.profile.observe(viewLifecycleOwner, ProfileCountryObserver(this))
    }
}
