/*
 * Shows each sponsor as a logo ImageView that Coil loads from its URL. A click passes the sponsor
 * at the clicked position, read from the current items. Assigning items redraws the whole list.
 */
package adapters

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import nu.veldezo.event_core.data.model.Sponsor
import util.itemClickActionWith

/** A row's sponsors, each its logo: [cropped] logos fill their tile, others fit in it whole. */
class SponsorAdapter(private val cropped: Boolean = true, private val onClick: (Sponsor) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each assignment redraws every row.
     */
    var items = listOf<Sponsor>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val logo = ImageView(parent.context).apply {
            scaleType = if (cropped) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
            // The tile starts with zero width and takes the full height of the list.
            layoutParams = RecyclerView.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return object : RecyclerView.ViewHolder(logo) {}.apply { itemClickActionWith { onClick(items[it]) } }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as ImageView).run {
            // Screen readers read out the sponsor's name in place of the logo.
            contentDescription = items[position].name
            load(items[position].logo)
        }
    }
}
