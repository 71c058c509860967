/*
 * Single-method callback that receives a SettingsEditProfilePasswordFragment to act on.
 */
package settings.password.handlers;

import nu.veldezo.event_core.feature.settings.editprofile.password.SettingsEditProfilePasswordFragment;

public interface SettingsPasswordFragmentConsumer {
    void accept(SettingsEditProfilePasswordFragment fragment);
}
