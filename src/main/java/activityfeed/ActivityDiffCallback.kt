package activityfeed

import androidx.recyclerview.widget.DiffUtil
import nu.veldezo.event_core.data.model.ListUpdate

/** Compares the adapter's rows, read before they are replaced, with the one [newItem] that replaces them. */
class ActivityDiffCallback(private val adapter: ActivityAdapter, private val newItem: ListUpdate) : DiffUtil.Callback() {
    override fun getOldListSize() = adapter.items.size

    override fun getNewListSize() = 1

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = adapter.items[oldItemPosition].javaClass == newItem.javaClass

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = adapter.items[oldItemPosition] == newItem
}
