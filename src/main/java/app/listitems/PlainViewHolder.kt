/*
 * Button row that uses binding.contentRoot as its item view and wires item clicks through
 * itemClickActionWith.
 */
package app.listitems

import androidx.recyclerview.widget.RecyclerView
import databinding.ButtonBinding
import util.itemClickActionWith

class PlainViewHolder(val binding: ButtonBinding, onClick: (Int) -> Unit) :
    RecyclerView.ViewHolder(binding.contentRoot) {
    init {
        itemClickActionWith(onClick)
    }
}
