/*
 * Handles clicks on the anonymous profile screen by calling the fragment's view model. Kind 0
 * starts login, and kind 1 fires the info event. Every other kind tracks a create-account click
 * and then fires the create-account event.
 */
package app.ui.profile;

import android.view.View;

import nu.veldezo.event_core.feature.profile.AnonymousProfileFragment;
import nu.veldezo.event_core.feature.profile.ProfileViewModel;

import tracking.TrackingData;
import tracking.TrackingEvent;

import util.Extensions;

/**
 * Click listener for {@code AnonymousProfileFragment}; {@code kind} selects the action.
 */
public final class AnonymousProfileClickListener implements View.OnClickListener {
  /**
   * Set by the caller. Values other than 0 and 1 all fall through to the create-account branch.
   */
  public final int kind;
  public final AnonymousProfileFragment owner;

  public AnonymousProfileClickListener(AnonymousProfileFragment owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    switch (this.kind) {
      case 0:
        AnonymousProfileFragment anonymousProfileFragment = (AnonymousProfileFragment) this.owner;
        anonymousProfileFragment.getViewModel().login();
        return;
      case 1:
        AnonymousProfileFragment anonymousProfileFragment2 = (AnonymousProfileFragment) this.owner;
        Extensions.call(anonymousProfileFragment2.getViewModel().infoEvent);
        return;
      default:
        AnonymousProfileFragment anonymousProfileFragment3 = (AnonymousProfileFragment) this.owner;
        ProfileViewModel profileViewModel = anonymousProfileFragment3.getViewModel();
        // The tracking call runs before createAccountEvent fires, so the analytics record is sent
        // first.
        profileViewModel.analytics.tracker.track(new TrackingEvent("profile_click_create_account", new TrackingData.ProfileData()));
        Extensions.call(profileViewModel.createAccountEvent);
        return;
    }
  }
}
