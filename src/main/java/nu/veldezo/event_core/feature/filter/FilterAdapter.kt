/*
 * Maps a flat list of sections and options to four view types and builds one holder per type,
 * passing the view model's toggle and select as callbacks. Binding wires the click listeners and
 * reads state from the view model: the open state from its expanded set and the checked state from
 * its options. The sport section nests another FilterAdapter over its own options, which shares
 * the same view model and date callback.
 */
package nu.veldezo.event_core.feature.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.actions.ActionClickListener
import com.google.android.material.datepicker.MaterialDatePicker
import com.mylaps.eventapp.brooklynmarathon.R
import databinding.ItemDateFilterBinding
import databinding.ItemSportFilterBinding
import filter.DateFilterViewHolder
import filter.SportFilterViewHolder
import filterdata.FilterSection
import filteroption.FilterOptionToggleViewHolder
import filteroption.FilterOptionViewHolder
import nu.veldezo.event_core.data.model.FilterOption

/** The filter rows ([FilterSection]s and [FilterOption]s), each holder with its click listeners. */
class FilterAdapter(
    private val items: List<Any>,
    private val viewModel: FilterViewModel,
    private val onPickDate: (MaterialDatePicker<Long>) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = items.size

    /**
     * View type 0 is the date section, 1 is any other section, 2 is a plain option and 3 is a
     * toggle option. For example, FilterOption("FAVOURITES", toggle = true) gives 3. An item that
     * is neither a FilterSection nor a FilterOption throws ClassCastException.
     */
    override fun getItemViewType(position: Int) = when (val item = items[position]) {
        is FilterSection -> if (item.key == FilterViewModel.DATE) 0 else 1
        else -> if ((item as FilterOption).toggle) 3 else 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Only the date holder also receives onPickDate, the fragment's callback for showing a
            // picker.
            0 -> DateFilterViewHolder(ItemDateFilterBinding(inflater.inflate(R.layout.item_date_filter, parent, false)), viewModel::toggle, onPickDate)
            1 -> SportFilterViewHolder(ItemSportFilterBinding(inflater.inflate(R.layout.item_sport_filter, parent, false)), viewModel::toggle)
            // The root of item_row must be a TextView for this cast.
            2 -> FilterOptionViewHolder(inflater.inflate(R.layout.item_row, parent, false) as TextView, viewModel::select)
            else -> FilterOptionToggleViewHolder(CheckBox(parent.context), viewModel::select)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is DateFilterViewHolder -> with(holder.binding) {
                header.setOnClickListener(ActionClickListener(holder, item as FilterSection))
                // A new date picker is built on every bind and handed to the listener.
                dateField.setOnClickListener(ActionClickListener(holder, MaterialDatePicker.Builder.datePicker().build()))
                // Visibility is set from the view model's expanded set as it stands at bind time.
                showOpen(dateContent, expandIcon, item.key)
            }
            is SportFilterViewHolder -> with(holder.binding) {
                header.setOnClickListener(ActionClickListener(holder, item as FilterSection))
                // Each bind makes a fresh nested adapter over the section's options, so rows
                // inside follow the same view-type rules.
                sportRecycler.adapter = FilterAdapter(item.options, viewModel, onPickDate)
                showOpen(sportRecycler, expandIcon, item.key)
            }
            is FilterOptionViewHolder -> holder.text.apply {
                text = (item as FilterOption).value
                setOnClickListener(ActionClickListener(holder, item))
            }
            is FilterOptionToggleViewHolder -> holder.check.apply {
                text = (item as FilterOption).value
                // The !! relies on options starting as an empty set and select only ever assigning
                // a set; the box is checked when this option's value is in it.
                isChecked = item.value in viewModel.options.value!!
                setOnClickListener(ActionClickListener(holder, item))
            }
        }
    }

    /** Shows a section open or shut as the view model keeps it. */
    private fun showOpen(content: View, icon: ImageView, key: String) {
        content.isVisible = key in viewModel.expanded
        // The icon follows the visibility just set: minus when open, plus when shut.
        icon.setImageResource(if (content.isVisible) R.drawable.ic_minus_small else R.drawable.ic_plus_small)
    }
}
