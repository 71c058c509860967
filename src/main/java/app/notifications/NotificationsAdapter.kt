/*
 * Turns a mixed list of markers, headers and notifications into rows. The empty marker gets an
 * empty-state view whose button calls onEmptyClick. The load_next marker gets a code-built button
 * that calls onLoadNext. Headers and notifications inflate the layout their view type names.
 */
package app.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import app.ui.viewholders.NotificationsEmptyViewHolder
import com.mylaps.eventapp.brooklynmarathon.R
import databinding.EmptyStateBinding
import nu.veldezo.event_core.components.EventButton
import nu.veldezo.event_core.data.model.Notification
import nu.veldezo.event_core.feature.notifications.NotificationHeader

/** The notifications screen's rows; [NotificationsObserver] fills [items]. */
class NotificationsAdapter(
    private val onLoadNext: () -> Unit,
    private val onEmptyClick: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The rows: "empty", a [NotificationHeader], a [Notification] or "load_next". */
    @JvmField
    val items = mutableListOf<Any>()

    /**
     * Every other item that is not "empty", a header or a notification falls to view type 1.
     */
    override fun getItemCount() = items.size

    /** A row's layout, or the empty row's and the load_next row's own type. */
    override fun getItemViewType(position: Int) = when (items[position]) {
        "empty" -> NotificationsEmptyViewHolder.VIEW_TYPE
        is NotificationHeader -> R.layout.item_notification_header
        is Notification -> R.layout.item_notification
        else -> 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // The empty row gets no data in onBindViewHolder; the layout supplies its content.
            NotificationsEmptyViewHolder.VIEW_TYPE ->
                NotificationsEmptyViewHolder(EmptyStateBinding.bind(inflater.inflate(R.layout.empty_state, parent, false)), onEmptyClick)
            // The load-next row is built in code, with its text and click set once here; binding
            // leaves it as it is.
            1 -> Row(EventButton(parent.context).apply {
                setText(R.string.notifications_load_next)
                setOnClickListener { onLoadNext() }
            })
            else -> Row(inflater.inflate(viewType, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty and load_next rows fall through here unchanged.
        when (val item = items[position]) {
            is NotificationHeader -> (holder.itemView as TextView).setText(item.title)
            is Notification -> {
                // requireViewById throws if item_notification has no title or message view.
                requireViewById<TextView>(holder.itemView, R.id.title).text = item.title
                requireViewById<TextView>(holder.itemView, R.id.message).text = item.message
            }
        }
    }

    /**
     * A holder with nothing in it beyond its view.
     */
    private class Row(view: View) : RecyclerView.ViewHolder(view)
}
