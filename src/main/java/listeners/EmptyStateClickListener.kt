/*
 * Turns several holder types into one click listener: each public constructor takes that holder's
 * action, and a click on the view runs it.
 */
package listeners

import android.view.View
import app.listitems.ButtonViewHolder
import app.listitems.ClickViewHolder
import app.listitems.ProgressClickViewHolder
import app.ui.viewholders.NotificationsEmptyViewHolder

/** Sends a click to the action of the holder it is made for. */
class EmptyStateClickListener private constructor(private val onClick: () -> Unit) : View.OnClickListener {
    constructor(holder: ButtonViewHolder) : this(holder.onClick)
    constructor(holder: ClickViewHolder) : this(holder.onClick)
    constructor(holder: ProgressClickViewHolder) : this(holder.onClick)
    /**
     * This holder's action is named clickAction rather than onClick.
     */
    constructor(holder: NotificationsEmptyViewHolder) : this(holder.clickAction)

    override fun onClick(view: View) = onClick()
}
