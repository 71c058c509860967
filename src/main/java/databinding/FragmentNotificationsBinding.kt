/*
 * Holds the notifications screen's refresh layout and list.
 */
package databinding

import android.view.View
import androidx.core.view.ViewCompat.requireViewById
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mylaps.eventapp.brooklynmarathon.R

class FragmentNotificationsBinding(@JvmField val swipeRefresh: SwipeRefreshLayout, @JvmField val list: RecyclerView) {
    companion object {
        /**
         * Throws if either swipeRefresh or list is missing from the view.
         */
        @JvmStatic
        fun bind(view: View) = FragmentNotificationsBinding(requireViewById(view, R.id.swipeRefresh), requireViewById(view, R.id.list))
    }
}
