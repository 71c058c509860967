/*
 * Holds a button row for a RecyclerView: the button's clicks go to an EmptyStateClickListener
 * built with this holder, and onClick is kept as a public property of the holder.
 */
package app.listitems

import androidx.recyclerview.widget.RecyclerView
import databinding.ButtonBinding
import listeners.EmptyStateClickListener

class ButtonViewHolder(buttonBinding: ButtonBinding, val onClick: () -> Unit) :
    RecyclerView.ViewHolder(buttonBinding.root) {

    init {
        buttonBinding.button.setOnClickListener(EmptyStateClickListener(this))
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
