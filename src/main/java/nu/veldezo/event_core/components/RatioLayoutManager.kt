package nu.veldezo.event_core.components

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

/** A linear layout whose items each take [ratio] of the list's length along its [orientation]. */
class RatioLayoutManager(context: Context, orientation: Int, private val ratio: Float, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        if (orientation == HORIZONTAL) child.layoutParams.width = (width * ratio).toInt()
        else child.layoutParams.height = (height * ratio).toInt()
        super.measureChildWithMargins(child, widthUsed, heightUsed)
    }
}
