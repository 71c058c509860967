/*
 * Holds an image row. clear cancels any pending Coil load on the image and removes its drawable,
 * so a reused row starts blank.
 */
package app.listitems

import androidx.recyclerview.widget.RecyclerView
import coil.clear
import databinding.ImageOnlyBinding
import recycler.Clearable

class ImageOnlyViewHolder(val binding: ImageOnlyBinding, val onClick: (Int) -> Unit) :
    RecyclerView.ViewHolder(binding.root), Clearable {

    override fun clear() {
        binding.image.clear()
        binding.image.setImageDrawable(null)
    }
}
