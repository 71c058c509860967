package filter

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.MaterialDatePicker
import databinding.ItemDateFilterBinding

/** The date filter section: its header opens the date field, which opens a date picker. */
class DateFilterViewHolder(
    @JvmField val binding: ItemDateFilterBinding,
    @JvmField val onToggle: (String) -> Unit,
    @JvmField val onPickDate: (MaterialDatePicker<Long>) -> Unit,
) : RecyclerView.ViewHolder(binding.root)
