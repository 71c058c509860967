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
 * Its init matches LiveTrackingViewHolder's line for line.
 */
class LiveTrackingItemViewHolder(
    val binding: ItemBinding,
    callback: (Int) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The label, colors and click wiring depend on applyForFeature running this block for
     * Feature.LIVE_TRACKING. The image tint is applied either way.
     */
    init {
        // Configure the button for the live tracking feature.
        (binding.actionButton as AppCompatButton).applyForFeature(Feature.LIVE_TRACKING) {
            // Style the button with the theme's button color.
            setText(R.string.general_live_tracking)
            setTextColor(ThemeColors.buttonColor().toColorStateList())
            backgroundTintList = ThemeColors.buttonColor().toColorStateList()

            // Plain this here is the button, so the outer holder is named explicitly.
            this@LiveTrackingItemViewHolder.buttonClickActionWith(this, callback)
        }

        // Tint the image with the theme's icon tint.
        binding.image.imageTintList = ThemeColors.iconTintList()
    }
}
