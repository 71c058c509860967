/*
 * Feeds a NotificationsFragment from its LiveData streams, with the constant passed at
 * construction choosing which stream an instance serves. Type 0 mirrors a Boolean refreshing flag
 * onto the swipe-to-refresh widget. Any other type turns a notification list into adapter rows:
 * header markers, notifications, and string sentinels for the empty and load-more cases. It then
 * diffs the new rows against the adapter and dispatches the changes.
 */
package app.notifications;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

import java.time.ZonedDateTime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import nu.veldezo.event_core.data.model.Notification;
import nu.veldezo.event_core.feature.notifications.NotificationHeader;
import nu.veldezo.event_core.feature.notifications.NotificationsFragment;
import nu.veldezo.shared.data.model.Links;
import nu.veldezo.shared.data.model.Pagination;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds no state of its own beyond the fragment and type; every value is read fresh from the
 * fragment's binding and view model on each emission.
 */
public final class NotificationsObserver implements Observer {
    public final int type;
    public final NotificationsFragment fragment;

    public NotificationsObserver(NotificationsFragment notificationsFragment, int type) {
        this.type = type;
        this.fragment = notificationsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        String nextLink = null;
        switch (this.type) {
            case 0:
                NotificationsFragment owner = this.fragment;
                Boolean refreshing = (Boolean) obj;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                SwipeRefreshLayout refreshLayout = owner.getBinding().swipeRefresh;
                Intrinsics.checkNotNullExpressionValue(refreshing, "it");
                refreshLayout.setRefreshing(refreshing.booleanValue());
                return;
            // Every type other than 0 lands here and expects obj to be a List of Notification.
            default:
                NotificationsFragment owner2 = this.fragment;
                List<Notification> notifications = (List) obj;
                Intrinsics.checkNotNullParameter(owner2, "this$0");
                NotificationsAdapter adapter = owner2.adapter;
                Intrinsics.checkNotNullExpressionValue(notifications, "it");
                // A next page exists only when the view model's pagination has links with a
                // non-null next link; a missing pagination or missing links count as no next page.
                Pagination pagination = owner2.getViewModel().pagination;
                if (pagination != null) {
                    Links links = pagination.links;
                    if (links != null) {
                        nextLink = links.next;
                    }
                }
                boolean hasNextPage = nextLink != null;
                Objects.requireNonNull(adapter);
                ArrayList rows = new ArrayList();
                // An empty list yields the single row "empty" and never adds "load_next", even
                // when a next link exists.
                if (notifications.isEmpty()) {
                    rows.add("empty");
                } else {
                    // Notifications from the last hour are shown as recent, the rest as earlier
                    List<Notification> recent = new ArrayList<>();
                    Iterator<Notification> iterator = notifications.iterator();
                    while (iterator.hasNext()) {
                        Notification notification = iterator.next();
                        // The clock is read again for each notification, so the one-hour cutoff
                        // moves slightly during the loop; input order is kept within each group.
                        if (notification.getCreatedAt().isAfter(ZonedDateTime.now().minusHours(1L))) {
                            recent.add(notification);
                        }
                    }
                    List<Notification> earlier = new ArrayList<>();
                    Iterator<Notification> iterator2 = notifications.iterator();
                    while (iterator2.hasNext()) {
                        Notification notification = iterator2.next();
                        if (!notification.getCreatedAt().isAfter(ZonedDateTime.now().minusHours(1L))) {
                            earlier.add(notification);
                        }
                    }
                    // A header is added only for a non-empty group. For example, items created 10
                    // minutes, 2 hours and 30 minutes ago, with a next link, give RECENT, the
                    // 10-minute item, the 30-minute item, EARLIER, the 2-hour item, "load_next".
                    if (!recent.isEmpty()) {
                        rows.add(NotificationHeader.RECENT);
                        rows.addAll(recent);
                    }
                    if (!earlier.isEmpty()) {
                        rows.add(NotificationHeader.EARLIER);
                        rows.addAll(earlier);
                    }
                    if (hasNextPage) {
                        rows.add("load_next");
                    }
                }
                // The diff is calculated synchronously before adapter.items is replaced, and the
                // result is dispatched only after the swap, so the adapter's notifications match
                // its new contents.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new NotificationsDiffCallback(adapter, rows));
                adapter.items.clear();
                adapter.items.addAll(rows);
                diffResult.dispatchUpdatesTo(adapter);
                return;
        }
    }
}
