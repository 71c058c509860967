/*
 * Hosts a horizontal shortcut list. It builds a LinearLayoutManager and a ShortcutAdapter that
 * forwards each clicked ListShortcut to onShortcutClick. Both are installed on binding.divider
 * together with a divider decoration. The layout manager is exposed through LayoutManagerOwner.
 */
package app.listitems

import adapters.ShortcutAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import layouts.ShortcutBinding
import nu.veldezo.event_core.data.model.ListShortcut

class ShortcutListViewHolder(
    binding: ShortcutBinding,
    val onShortcutClick: (ListShortcut) -> Unit
) :
    RecyclerView.ViewHolder(binding.list), LayoutManagerOwner {

    val layoutManager = LinearLayoutManager(
        binding.list.context,
        LinearLayoutManager.HORIZONTAL,
        false
    )
    val adapter = ShortcutAdapter { onShortcutClick(it) }

    init {
        binding.divider.apply {
            // The this@ qualifiers are needed because, inside apply, layoutManager and adapter
            // would resolve to the RecyclerView's own properties.
            layoutManager = this@ShortcutListViewHolder.layoutManager
            adapter = this@ShortcutListViewHolder.adapter
            addItemDecoration(ShortcutDividerDecoration(this))
        }
    }

    override fun layoutManager(): RecyclerView.LayoutManager = layoutManager
}
