package app.ui.viewholders

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.mylaps.eventapp.brooklynmarathon.R
import databinding.ItemBinding
import features.applyForFeature
import nu.veldezo.event_core.global.Feature
import theme.ThemeColors
import util.buttonClickActionWith
import util.toColorStateList

/**
 * Its init matches LiveTrackingItemViewHolder's line for line.
 */
class LiveTrackingViewHolder(
    val binding: ItemBinding,
    callback: (Int) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The label, colors and click wiring sit inside the applyForFeature block for
     * Feature.LIVE_TRACKING. The image tint below is outside it and is applied either way.
     */
    init {
        // Configure the button for the live tracking feature.
        (binding.actionButton as AppCompatButton).applyForFeature(Feature.LIVE_TRACKING) {
            // Style the button with the theme's button color.
            setText(R.string.general_live_tracking)
            setTextColor(ThemeColors.buttonColor().toColorStateList())
            backgroundTintList = ThemeColors.buttonColor().toColorStateList()

            // Plain this inside the block is the button, so the holder is named explicitly.
            this@LiveTrackingViewHolder.buttonClickActionWith(this, callback)
        }

        // Tint the image with the theme's icon tint.
        binding.image.imageTintList = ThemeColors.iconTintList()
    }
}
