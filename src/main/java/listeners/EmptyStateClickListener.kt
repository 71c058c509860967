package listeners

import android.view.View
import app.listitems.ButtonViewHolder
import app.listitems.ClickViewHolder
import app.listitems.ProgressClickViewHolder

/** Sends a click to the onClick of the holder it is made for. */
class EmptyStateClickListener private constructor(private val onClick: () -> Unit) : View.OnClickListener {
    constructor(holder: ButtonViewHolder) : this(holder.onClick)
    constructor(holder: ClickViewHolder) : this(holder.onClick)
    constructor(holder: ProgressClickViewHolder) : this(holder.onClick)

    override fun onClick(view: View) = onClick()
}
