/*
 * Shows a featured update row. create inflates the item layout and binds it. bind fills the image,
 * title, subtitle and formatted time from a ListUpdate.Featured. clear cancels Coil image work.
 * Because bind calls clear first, a recycled holder drops the previous item's request and picture
 * before the new load starts.
 */
package app.listitems

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.clear
import coil.load
import com.mylaps.eventapp.brooklynmarathon.R
import databinding.FeaturedUpdateBinding
import formatting.format
import nu.veldezo.event_core.data.model.ListUpdate
import recycler.Clearable
import util.itemClickActionWith

class FeaturedUpdateViewHolder(
    val binding: FeaturedUpdateBinding,
    onClick: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root), Clearable {

    companion object {
        fun create(parent: ViewGroup, onClick: (Int) -> Unit): FeaturedUpdateViewHolder {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_update_featured, parent, false)
            return FeaturedUpdateViewHolder(
                FeaturedUpdateBinding.bind(view),
                onClick
            )
        }
    }

    init {
        itemClickActionWith(onClick)
    }

    fun bind(item: ListUpdate.Featured) {
        clear()

        binding.image.load(item.image)
        binding.title.text = item.title
        binding.subtitle.text = item.subtitle
        // format needs a Context, which is taken from the row's root view.
        binding.time.text = format(item.time, binding.root.context)
    }

    override fun clear() {
        binding.image.clear()
        binding.image.setImageDrawable(null)
    }
}
