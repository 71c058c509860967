package app.notifications

import androidx.recyclerview.widget.DiffUtil
import nu.veldezo.event_core.data.model.Notification

/** Compares the adapter's rows with [rows]; a notification stays the same row by its id. */
class NotificationsDiffCallback(private val adapter: NotificationsAdapter, private val rows: List<Any>) : DiffUtil.Callback() {
    override fun getOldListSize() = adapter.items.size

    override fun getNewListSize() = rows.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = adapter.items[oldItemPosition].key() == rows[newItemPosition].key()

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = adapter.items[oldItemPosition] == rows[newItemPosition]

    private fun Any.key() = (this as? Notification)?.id ?: this
}
