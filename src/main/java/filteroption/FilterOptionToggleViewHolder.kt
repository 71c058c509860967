package filteroption

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView

/** A filter option switched on and off; [onSelect] as in [FilterOptionViewHolder]. */
class FilterOptionToggleViewHolder(val check: CheckBox, @JvmField val onSelect: (String, Boolean?) -> Unit) : RecyclerView.ViewHolder(check)
