package util

import android.content.res.ColorStateList
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Sends clicks on the holder's row to [callback] with the row's position. */
infix fun RecyclerView.ViewHolder.itemClickActionWith(callback: (Int) -> Unit) = buttonClickActionWith(itemView, callback)

/** Sends clicks on [view] to [callback] with the holder's row position (none while the row has no position). */
fun RecyclerView.ViewHolder.buttonClickActionWith(view: View, callback: (Int) -> Unit) = view.setOnClickListener {
    bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let(callback)
}

fun Int.toColorStateList(): ColorStateList = ColorStateList.valueOf(this)
