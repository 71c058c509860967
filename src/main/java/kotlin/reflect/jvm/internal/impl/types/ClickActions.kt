package kotlin.reflect.jvm.internal.impl.types

import android.content.res.ColorStateList
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.RecyclerView

/** Sends clicks on the holder's row to [callback] with the row's position. */
infix fun RecyclerView.ViewHolder.itemClickActionWith(callback: (Int) -> Unit) = buttonClickActionWith(itemView, callback)

/** Sends clicks on [view] to [callback] with the holder's row position (none while the row has no position). */
fun RecyclerView.ViewHolder.buttonClickActionWith(view: View, callback: (Int) -> Unit) = view.setOnClickListener {
    bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let(callback)
}

fun Int.toColorStateList(): ColorStateList = ColorStateList.valueOf(this)

/** The same helpers under the names that the holders and the Java listeners call. */
object o0_2 {
    @JvmStatic
    fun E(holder: RecyclerView.ViewHolder, onClick: (Int) -> Unit) = holder.itemClickActionWith(onClick)

    @JvmStatic
    fun D(holder: RecyclerView.ViewHolder, view: View, onClick: (Int) -> Unit) = holder.buttonClickActionWith(view, onClick)

    @JvmStatic
    fun w(navController: NavController, directions: NavDirections) = navController.navigate(directions)
}
