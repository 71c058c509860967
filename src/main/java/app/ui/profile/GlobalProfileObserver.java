/*
 * Reacts to observed data on the global profile screen. Kind 0 ignores the value and asks the view
 * model to refresh. Kind 1 mirrors a Boolean in the refresh spinner. Any other kind replaces the
 * event list shown by the adapter.
 */
package app.ui.profile;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import eventlist.EventAdapter;
import eventlist.EventDiffCallback;

import java.util.List;

import nu.veldezo.event_core.data.model.Event;
import nu.veldezo.event_core.feature.profile.GlobalProfileFragment;

/**
 * Observer for {@code GlobalProfileFragment}: kind 0 reloads on an event change, kind 1
 * shows the refresh state, otherwise the event list and its empty state are updated.
 */
public final class GlobalProfileObserver implements Observer {
  public final int kind;
  public final GlobalProfileFragment owner;

  public GlobalProfileObserver(GlobalProfileFragment owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void onChanged(Object obj) {
    switch (this.kind) {
      case 0:
        GlobalProfileFragment globalProfileFragment = this.owner;
        globalProfileFragment.getViewModel().refresh();
        return;
      case 1:
        GlobalProfileFragment globalProfileFragment2 = this.owner;
        // Needs a non-null Boolean, because the value is unboxed.
        Boolean bool = (Boolean) obj;
        SwipeRefreshLayout swipeRefreshLayout = globalProfileFragment2.getBinding().swipeRefreshLayout;
        swipeRefreshLayout.setRefreshing(bool.booleanValue());
        return;
      default:
        GlobalProfileFragment globalProfileFragment3 = this.owner;
        final List<Event> list = (List) obj;
        View view = globalProfileFragment3.getBinding().eventsRecycler;
        view.setVisibility(!list.isEmpty() ? View.VISIBLE : View.GONE);
        EventAdapter eventAdapter = globalProfileFragment3.eventAdapter;
        // The diff runs against the adapter's current items before they are swapped for the whole
        // new list. The result is then dispatched so the adapter is notified of each change.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new EventDiffCallback(eventAdapter, list));
        eventAdapter.items.clear();
        eventAdapter.items.addAll(list);
        diffResult.dispatchUpdatesTo(eventAdapter);
        View view2 = (CardView) globalProfileFragment3.getBinding().eventsEmpty.root;
        // The recycler and the empty card take opposite visibility, so exactly one of them shows
        // for any list.
        view2.setVisibility(!list.isEmpty() ? View.GONE : View.VISIBLE);
        return;
    }
  }
}
