/*
 * Callback interface that hands a GlobalProfileFragment to its single onGlobalProfile method.
 */
package app.ui.profile;

import nu.veldezo.event_core.feature.profile.GlobalProfileFragment;

public interface GlobalProfileCallback {
  void onGlobalProfile(GlobalProfileFragment fragment);
}
