/*
 * Puts a small-spacing gap to the left of every shortcut except the first, reading the size from
 * the resources of the RecyclerView passed in.
 */
package app.listitems

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mylaps.eventapp.brooklynmarathon.R

class ShortcutDividerDecoration(private val recyclerView: RecyclerView) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Starts from zero on all sides, so only the left edge ever gets a gap.
        outRect.set(0, 0, 0, 0)
        // Only padding for items after the first
        if (parent.getChildAdapterPosition(view) != 0) {
            // A view at NO_POSITION (-1) also passes the check above and gets the gap.
            val dividerSize = recyclerView.resources.getDimensionPixelSize(R.dimen.spacing_general_small)
            outRect.left = dividerSize
        }
    }
}
