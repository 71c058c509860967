/*
 * Lets callers get a holder's LayoutManager without knowing the concrete holder type.
 */
package app.listitems

import androidx.recyclerview.widget.RecyclerView

interface LayoutManagerOwner {
    fun layoutManager(): RecyclerView.LayoutManager
}
