/*
 * Attaches an EventProfileClickListener for a chosen kind to a LinearLayout, replacing any click
 * listener the layout already had.
 */
package app.ui.profile;

import android.widget.LinearLayout;

import nu.veldezo.event_core.feature.profile.EventProfileFragment;

public final class ProfileClickBinder {

  /** Wires a {@link LinearLayout} with {@link EventProfileClickListener}. */
  public static void bindClick(EventProfileFragment fragment, int kind, LinearLayout view) {
    view.setOnClickListener(new EventProfileClickListener(fragment, kind));
  }
}
