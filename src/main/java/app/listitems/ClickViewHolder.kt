/*
 * Makes a whole row clickable: the root view's clicks go to an EmptyStateClickListener built with
 * this holder, which carries onClick as a public property.
 */
package app.listitems

import androidx.recyclerview.widget.RecyclerView
import databinding.ClickBinding
import listeners.EmptyStateClickListener

class ClickViewHolder(binding: ClickBinding, val onClick: () -> Unit) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.setOnClickListener(EmptyStateClickListener(this))
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
