package filteroption

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A filter option row; [onSelect] gets its value, and whether it is chosen (null: the other way round). */
class FilterOptionViewHolder(val text: TextView, @JvmField val onSelect: (String, Boolean?) -> Unit) : RecyclerView.ViewHolder(text)
