/*
 * Handles clicks on the global profile screen. Kinds 0 and 1 fire the settings and notifications
 * events, and kinds 2 and 3 log in and out. Any other kind navigates to a profile destination.
 */
package app.ui.profile;

import android.view.View;

import directions.ProfileDirections;

import nu.veldezo.event_core.feature.profile.GlobalProfileFragment;

import util.Extensions;

/**
 * Click listener for {@code GlobalProfileFragment}; {@code kind} selects the action.
 */
public final class GlobalProfileClickListener implements View.OnClickListener {
  /**
   * Set by the caller. Every value from 4 up takes the navigation branch.
   */
  public final int kind;
  public final GlobalProfileFragment owner;

  public GlobalProfileClickListener(GlobalProfileFragment owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    switch (this.kind) {
      case 0:
        GlobalProfileFragment globalProfileFragment = this.owner;
        Extensions.call(globalProfileFragment.getViewModel().settingsEvent);
        return;
      case 1:
        GlobalProfileFragment globalProfileFragment2 = this.owner;
        Extensions.call(globalProfileFragment2.getViewModel().notificationsEvent);
        return;
      case 2:
        GlobalProfileFragment globalProfileFragment3 = this.owner;
        globalProfileFragment3.getViewModel().login();
        return;
      case 3:
        GlobalProfileFragment globalProfileFragment4 = this.owner;
        globalProfileFragment4.getViewModel().logout();
        return;
      default:
        GlobalProfileFragment globalProfileFragment5 = this.owner;
        // The destination is built from fixed arguments, null and -1, with nothing taken from the
        // screen.
        globalProfileFragment5.navController.getValue().navigate(new ProfileDirections(null, -1L));
        return;
    }
  }
}
