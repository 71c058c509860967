/*
 * Makes the whole list item clickable through the callback and tints its image with the theme's
 * icon tint, both once at construction.
 */
package app.ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemBinding
import theme.ThemeColors
import util.itemClickActionWith

class ThemedImageViewHolder(
    val binding: ItemBinding,
    callback: (Int) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    init {
        this itemClickActionWith callback

        // Tint the image with the theme's icon tint.
        binding.image.imageTintList = ThemeColors.iconTintList()
    }
}
