/*
 * Shows each shortcut as a plain TextView with its title. A click looks up the shortcut at the
 * clicked position in the current items.
 */
package adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import nu.veldezo.event_core.data.model.ListShortcut
import util.itemClickActionWith

/** A row's shortcuts, each its title; a click gives the shortcut to [onClick]. */
class ShortcutAdapter(private val onClick: (ListShortcut) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each assignment redraws every row.
     */
    var items = listOf<ListShortcut>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * The click reads items when it happens, so it always sees the latest list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}.apply { itemClickActionWith { onClick(items[it]) } }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position].title
    }
}
