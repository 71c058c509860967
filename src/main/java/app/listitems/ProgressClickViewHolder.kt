/*
 * Clickable row with a progress view. Root clicks go to an EmptyStateClickListener built with this
 * holder, and the finished stroke uses the theme's progress colour.
 */
package app.listitems

import androidx.recyclerview.widget.RecyclerView
import databinding.ClickBinding
import listeners.EmptyStateClickListener
import theme.ThemeColors

class ProgressClickViewHolder(
    val binding: ClickBinding,
    val onClick: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.setOnClickListener(EmptyStateClickListener(this))
        binding.progress.finishedStrokeColor = ThemeColors.progress()
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
