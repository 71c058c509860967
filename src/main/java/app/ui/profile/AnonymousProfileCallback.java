/*
 * Callback interface that hands an AnonymousProfileFragment to its single onProfile method.
 */
package app.ui.profile;

import nu.veldezo.event_core.feature.profile.AnonymousProfileFragment;

public interface AnonymousProfileCallback {
  void onProfile(AnonymousProfileFragment fragment);
}
