/*
 * Holds the sport filter row's views, looked up by id.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.mylaps.eventapp.brooklynmarathon.R

/**
 * Each lookup throws on a missing id when the binding is created.
 */
class ItemSportFilterBinding(@JvmField val root: View) {
    @JvmField val header: TextView = ViewCompat.requireViewById(root, R.id.header)
    @JvmField val expandIcon: ImageView = ViewCompat.requireViewById(root, R.id.expandIcon)
    /**
     * The list of sports under the header.
     */
    @JvmField val sportRecycler: RecyclerView = ViewCompat.requireViewById(root, R.id.sportRecycler)
}
