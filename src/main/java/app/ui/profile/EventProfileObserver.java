/*
 * Updates the event profile screen when observed data changes. Kind 0 expects a Boolean and
 * mirrors it in the swipe-refresh spinner. Any other kind expects a list of ListUpdate items: it
 * shows or hides the activity section and puts the first item into the activity adapter through a
 * DiffUtil pass.
 */
package app.ui.profile;

import android.view.View;

import activityfeed.ActivityAdapter;
import activityfeed.ActivityDiffCallback;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import kotlin.collections.CollectionsKt;

import nu.veldezo.event_core.data.model.ListUpdate;
import nu.veldezo.event_core.feature.profile.EventProfileFragment;

/**
 * Observer for {@code EventProfileFragment}: kind 0 shows the refresh state, otherwise
 * the activity list is shown and its adapter updated.
 */
public final class EventProfileObserver implements Observer {
  public final int kind;
  public final EventProfileFragment owner;

  public EventProfileObserver(EventProfileFragment owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onChanged(Object obj) {
    switch (this.kind) {
      case 0:
        EventProfileFragment eventProfileFragment = this.owner;
        // The value must be a non-null Boolean, because it is unboxed on the next lines.
        Boolean bool = (Boolean) obj;
        SwipeRefreshLayout swipeRefreshLayout = eventProfileFragment.getBinding().swipeRefreshLayout;
        swipeRefreshLayout.setRefreshing(bool.booleanValue());
        return;
      default:
        EventProfileFragment eventProfileFragment2 = this.owner;
        final List<ListUpdate> list = (List) obj;
        View view = eventProfileFragment2.getBinding().activityHeader;
        // The header and the list follow the same rule: both show only for a non-empty list.
        view.setVisibility(!list.isEmpty() ? View.VISIBLE : View.GONE);
        View view2 = eventProfileFragment2.getBinding().activityRecycler;
        view2.setVisibility(!list.isEmpty() ? View.VISIBLE : View.GONE);
        // Only the first update is kept. A list of three leaves the adapter holding just the
        // first, and an empty list leaves the adapter's old contents in place.
        ListUpdate listUpdate = (ListUpdate) CollectionsKt.firstOrNull(list);
        if (listUpdate != null) {
          ActivityAdapter activityAdapter = eventProfileFragment2.activityAdapter;
          // The diff is calculated before the items are replaced and dispatched after, so the
          // adapter is told about the change from its old contents to the single new item.
          DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ActivityDiffCallback(activityAdapter, listUpdate));
          activityAdapter.items.clear();
          activityAdapter.items.add(listUpdate);
          diffResult.dispatchUpdatesTo(activityAdapter);
          return;
        }
        return;
    }
  }
}
