/*
 * Holds the date filter row's views, looked up by id.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.mylaps.eventapp.brooklynmarathon.R

/**
 * Every lookup happens when the binding is created, so a missing id throws here, not later.
 */
class ItemDateFilterBinding(@JvmField val root: View) {
    @JvmField val header: TextView = ViewCompat.requireViewById(root, R.id.header)
    @JvmField val expandIcon: ImageView = ViewCompat.requireViewById(root, R.id.expandIcon)
    /**
     * The date field sits inside this container.
     */
    @JvmField val dateContent: LinearLayout = ViewCompat.requireViewById(root, R.id.dateContent)
    @JvmField val dateField: TextView = ViewCompat.requireViewById(root, R.id.dateField)
}
