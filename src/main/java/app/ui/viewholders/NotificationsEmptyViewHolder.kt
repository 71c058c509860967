/*
 * Shows the notifications empty state: a notification-off image, a title, a subtitle and a button
 * whose taps go to an EmptyStateClickListener built with this holder.
 */
package app.ui.viewholders

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mylaps.eventapp.brooklynmarathon.R
import databinding.EmptyStateBinding
import listeners.EmptyStateClickListener
import nu.veldezo.event_core.components.EventButton

class NotificationsEmptyViewHolder(
    binding: EmptyStateBinding,
    val clickAction: () -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Each view is cast to its concrete type, and a cast throws ClassCastException if the layout
     * holds a different view.
     */
    init {
        (binding.button as EventButton).setOnClickListener(EmptyStateClickListener(this))

        (binding.image as ImageView).setImageResource(R.drawable.ic_notification_off)

        (binding.title as TextView).setText(R.string.notifications_empty_title)
        (binding.subtitle as TextView).setText(R.string.notifications_empty_subtitle)
        (binding.button as EventButton).setText(R.string.notifications_empty_button)
    }

    companion object {
        @JvmField
        val VIEW_TYPE = 0
    }
}
