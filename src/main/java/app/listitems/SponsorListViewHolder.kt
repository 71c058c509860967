/*
 * Sponsor list row built like the grid holder, except that its SponsorAdapter gets false as its
 * first argument. The RatioLayoutManager and adapter are attached to binding.list at construction.
 */
package app.listitems

import adapters.SponsorAdapter
import androidx.recyclerview.widget.RecyclerView
import databinding.SponsorListBinding
import nu.veldezo.event_core.components.RatioLayoutManager
import nu.veldezo.event_core.data.model.Sponsor

class SponsorListViewHolder(
    val binding: SponsorListBinding,
    val onSponsorClick: (Sponsor) -> Unit
) :
    RecyclerView.ViewHolder(binding.root),
    LayoutManagerOwner {

    val layoutManager = RatioLayoutManager(binding.root.context, 0, 0.5f, false)
    val adapter = SponsorAdapter(false) { onSponsorClick(it) }
    /**
     * Starts null; this class only holds the value for callers.
     */
    var decoration: RecyclerView.ItemDecoration? = null

    init {
        binding.list.layoutManager = layoutManager
        binding.list.adapter = adapter
    }

    override fun layoutManager(): RecyclerView.LayoutManager = layoutManager

}
