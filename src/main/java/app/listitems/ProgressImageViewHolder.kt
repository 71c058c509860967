/*
 * Image row with a progress view whose finished stroke takes the theme's text colour. Item clicks
 * go through itemClickActionWith, and clear cancels Coil work and empties the image.
 */
package app.listitems

import androidx.recyclerview.widget.RecyclerView
import coil.clear
import databinding.ProgressImageBinding
import recycler.Clearable
import theme.ThemeColors
import util.itemClickActionWith

class ProgressImageViewHolder(
    val binding: ProgressImageBinding,
    onClick: (Int) -> Unit
) : RecyclerView.ViewHolder(
    binding.root
), Clearable {
    init {
        itemClickActionWith(onClick)
        binding.progress.finishedStrokeColor = ThemeColors.text()
    }

    override fun clear() {
        binding.image.clear()
        binding.image.setImageDrawable(null)
    }
}
