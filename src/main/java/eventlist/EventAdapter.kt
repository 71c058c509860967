/*
 * Shows events as rows built in code, a name beside a star toggle, and compares the list in items
 * with a new one for DiffUtil. EventDiffCallback copies items when it is built, so it must be made
 * before items is replaced.
 */
package eventlist

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import nu.veldezo.event_core.data.model.Event

/** The events of the global profile, each with its favourite mark, which [onFavourite] toggles. */
class EventAdapter(private val onFavourite: (Event) -> Unit) : RecyclerView.Adapter<EventAdapter.EventViewHolder>() {
    @JvmField
    val items = mutableListOf<Event>()

    class EventViewHolder(val row: LinearLayout, val name: TextView, val favourite: TextView) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        // Width 0 with weight 1 lets the name take all the room the star leaves.
        val name = TextView(parent.context).apply { layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f) }
        val favourite = TextView(parent.context)
        val row = LinearLayout(parent.context).apply {
            setPadding(32, 24, 32, 24)
            addView(name)
            addView(favourite)
        }
        return EventViewHolder(row, name, favourite)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val event = items[position]
        holder.name.text = event.name
        holder.favourite.text = if (event.isFavourite) "★" else "☆"
        // The listener captures the event bound now; rebinding the holder replaces it with the new
        // event.
        holder.favourite.setOnClickListener { onFavourite(event) }
    }

    override fun getItemCount() = items.size
}

/** Compares the adapter's events with [newItems]. */
class EventDiffCallback(adapter: EventAdapter, private val newItems: List<Event>) : DiffUtil.Callback() {
    /**
     * A copy, so later changes to items cannot alter the old list DiffUtil compares against.
     */
    private val oldItems = adapter.items.toList()

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldItems[oldItemPosition].id == newItems[newItemPosition].id

    /**
     * Data class equality compares every field, so the same id with a flipped favourite mark
     * counts as changed content.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldItems[oldItemPosition] == newItems[newItemPosition]
}
