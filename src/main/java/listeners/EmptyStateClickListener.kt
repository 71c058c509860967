package listeners

import android.view.View
import app.ui.viewholders.NotificationsEmptyViewHolder

/** Hands a click on a holder's view to the holder's action. */
class EmptyStateClickListener private constructor(private val action: () -> Unit) : View.OnClickListener {
    constructor(holder: NotificationsEmptyViewHolder) : this(holder.clickAction)

    override fun onClick(view: View) = action()
}
