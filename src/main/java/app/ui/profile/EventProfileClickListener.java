/*
 * Handles clicks on the event profile screen, mapping the kind given at construction to one
 * view-model action or one navigation step. Kinds 0, 1, 3 and 6 fire view-model events. Kinds 2, 4
 * and 5 call edit, login and logout. Kind 7 navigates to explore, and any other kind, including 8,
 * edits the profile.
 */
package app.ui.profile;

import android.view.View;

import androidx.navigation.ActionOnlyNavDirections;

import com.mylaps.eventapp.brooklynmarathon.R;

import nu.veldezo.event_core.feature.profile.EventProfileFragment;
import nu.veldezo.event_core.feature.profile.ProfileViewModel;

import tracking.TrackingData;
import tracking.TrackingEvent;

import util.Extensions;

/**
 * Click listener for {@code EventProfileFragment}; {@code kind} selects the action.
 */
public final class EventProfileClickListener implements View.OnClickListener {
  /**
   * Set by the caller and accepted as any int. Every value from 8 up reaches the default branch in
   * onClick.
   */
  public final int kind;
  public final EventProfileFragment owner;

  public EventProfileClickListener(EventProfileFragment owner, int kind) {
    this.kind = kind;
    // Whichever case is taken, owner is stored before the constructor finishes, so every kind
    // yields a usable listener.
    switch (kind) {
      case 0:
      case 2:
      case 4:
      case 5:
      case 8:
        break;
      case 1:
      case 3:
      case 6:
      case 7:
      default:
        this.owner = owner;
        return;
    }
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    switch (this.kind) {
      case 0:
        EventProfileFragment eventProfileFragment = this.owner;
        Extensions.call(eventProfileFragment.getViewModel().settingsEvent);
        return;
      case 1:
        EventProfileFragment eventProfileFragment2 = this.owner;
        ProfileViewModel profileViewModel = eventProfileFragment2.getViewModel();
        // The QR click is tracked before showQrEvent fires.
        profileViewModel.analytics.tracker.track(new TrackingEvent("profile_click_show_qr", new TrackingData.ProfileData()));
        Extensions.call(profileViewModel.showQrEvent);
        return;
      case 2:
        EventProfileFragment eventProfileFragment3 = this.owner;
        eventProfileFragment3.getViewModel().editProfile();
        return;
      case 3:
        EventProfileFragment eventProfileFragment4 = this.owner;
        Extensions.call(eventProfileFragment4.getViewModel().notificationsEvent);
        return;
      case 4:
        EventProfileFragment eventProfileFragment5 = this.owner;
        eventProfileFragment5.getViewModel().login();
        return;
      case 5:
        EventProfileFragment eventProfileFragment6 = this.owner;
        eventProfileFragment6.getViewModel().logout();
        return;
      case 6:
        EventProfileFragment eventProfileFragment7 = this.owner;
        Extensions.call(eventProfileFragment7.getViewModel().shareEvent);
        return;
      case 7:
        EventProfileFragment eventProfileFragment8 = this.owner;
        // Navigation uses a fixed action id and attaches no arguments.
        eventProfileFragment8.getNavController().navigate(new ActionOnlyNavDirections(R.id.action_profile_to_explore));
        return;
      default:
        EventProfileFragment eventProfileFragment9 = this.owner;
        eventProfileFragment9.getViewModel().editProfile();
        return;
    }
  }
}
