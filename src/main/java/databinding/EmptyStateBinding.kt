/*
 * Looks up the empty-state views of a view by id.
 */
package databinding

import android.view.View
import androidx.core.view.ViewCompat.requireViewById
import com.mylaps.eventapp.brooklynmarathon.R

class EmptyStateBinding(val root: View, val image: View, val title: View, val subtitle: View, val button: View) {
    companion object {
        /**
         * Throws if any of the four ids is missing from the view.
         */
        @JvmStatic
        fun bind(view: View) = EmptyStateBinding(
            view,
            requireViewById(view, R.id.image),
            requireViewById(view, R.id.title),
            requireViewById(view, R.id.subtitle),
            requireViewById(view, R.id.button),
        )
    }
}
