package app.settings

import androidx.lifecycle.Observer
import app.country.CountryHelper
import nu.veldezo.event_core.data.model.Profile
import nu.veldezo.event_core.feature.settings.editprofile.country.SettingsEditProfileCountryFragment

class ProfileCountryObserver(private val fragment: SettingsEditProfileCountryFragment) :
    Observer<Profile?> {
    override fun onChanged(profile: Profile?) {
        // A null profile or country, or a country picked, leaves the input text as it is. Every
        // later profile change overwrites it until then.
        profile?.country?.takeIf { fragment.viewModel.newCountry.value == null }?.let { isoCode ->
            fragment.binding.countryInput.setText(CountryHelper.getCountry(isoCode).displayName())
        }
    }
}
