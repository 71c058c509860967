/*
 * Image row whose image background is tinted with the theme's tint list. Item clicks are wired
 * through itemClickActionWith.
 */
package app.listitems

import androidx.recyclerview.widget.RecyclerView
import databinding.TintedImageBinding
import theme.ThemeColors
import util.itemClickActionWith

class TintedImageViewHolder(
    val binding: TintedImageBinding,
    onClick: (Int) -> Unit
) :
    RecyclerView.ViewHolder(
        binding.root
    ) {

    init {
        itemClickActionWith(onClick)
        binding.image.backgroundTintList = ThemeColors.tint()
    }

}
