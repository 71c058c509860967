package dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

/** The app's dialogs: an AlertDialog builder with a tinted icon and a plain negative button. */
class AlertDialogBuilder(context: Context, theme: Int) : AlertDialog.Builder(context, theme) {
    fun setIcon(icon: Int, tint: Int?) = setIcon(ContextCompat.getDrawable(context, icon)!!.mutate().apply { tint?.let { setTint(it) } })

    fun setNegativeButton(text: Int) = setNegativeButton(text, null)
}
