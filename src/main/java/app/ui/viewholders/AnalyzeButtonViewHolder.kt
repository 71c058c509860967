/*
 * Builds a list row whose action button offers to analyze an activity. The text, both colors and
 * the click hookup are all set once in the constructor, so nothing is reapplied when the holder is
 * reused.
 */
package app.ui.viewholders

import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.mylaps.eventapp.brooklynmarathon.R
import databinding.ItemBinding
import theme.ThemeColors
import util.buttonClickActionWith
import util.toColorStateList

/**
 * The callback is not stored as a property, so it is reachable only through the click action wired
 * up in init.
 */
class AnalyzeButtonViewHolder(
    val binding: ItemBinding,
    callback: (Int) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    init {
        // Style the button with the theme's button color.
        val button: Button = binding.actionButton as AppCompatButton
        button.setText(R.string.general_analyze_activity)
        button.setTextColor(ThemeColors.buttonColor().toColorStateList())
        button.backgroundTintList = ThemeColors.buttonColor().toColorStateList()

        this.buttonClickActionWith(button, callback)

        // Tint the image with the theme's icon tint.
        binding.image.imageTintList = ThemeColors.iconTintList()
    }
}
