/*
 * Image row whose item clicks are wired through itemClickActionWith. clear cancels the Coil
 * request on the image and sets its drawable to null before reuse.
 */
package app.listitems

import androidx.recyclerview.widget.RecyclerView
import coil.clear
import databinding.ImageBinding
import recycler.Clearable
import util.itemClickActionWith

class ImageViewHolder(
    val binding: ImageBinding,
    onClick: (Int) -> Unit
) :
    RecyclerView.ViewHolder(
        binding.root
    ), Clearable {
    init {
        itemClickActionWith(onClick)
    }
    override fun clear() {
        binding.image.clear()
        binding.image.setImageDrawable(null)
    }
}
