/*
 * Single-method callback that receives a ProfileFragment to act on.
 */
package app.ui.profile;

import nu.veldezo.event_core.feature.profile.ProfileFragment;

public interface ProfileFragmentConsumer {
    void accept(ProfileFragment fragment);
}
