package filter

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemSportFilterBinding

/** The sport filter section: its header opens the list of sports. */
class SportFilterViewHolder(@JvmField val binding: ItemSportFilterBinding, @JvmField val onToggle: (String) -> Unit) :
    RecyclerView.ViewHolder(binding.root)
