/*
 * Declares injection of dependencies into a SettingsEditProfileCountryFragment instance.
 */
package app.settings;

import nu.veldezo.event_core.feature.settings.editprofile.country.SettingsEditProfileCountryFragment;

public interface CountryFragmentInjector {
    void injectInto(SettingsEditProfileCountryFragment fragment);
}
