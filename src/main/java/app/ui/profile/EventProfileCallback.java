/*
 * Callback interface that hands an EventProfileFragment to its single onEvent method.
 */
package app.ui.profile;

import nu.veldezo.event_core.feature.profile.EventProfileFragment;

public interface EventProfileCallback {
  void onEvent(EventProfileFragment fragment);
}
