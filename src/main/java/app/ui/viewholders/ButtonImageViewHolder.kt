package app.ui.viewholders

import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemBinding
import theme.ThemeColors
import util.buttonClickActionWith
import util.toColorStateList

/**
 * Like the themed image holder, except clicks are wired through secondaryButton together with this
 * holder.
 */
class ButtonImageViewHolder(
    val binding: ItemBinding,
    callback: (Int) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * secondaryButton must be an AppCompatButton, or the cast throws ClassCastException.
     */
    init {
        // Style the button with the theme's button color.
        val button: Button = binding.secondaryButton as AppCompatButton
        button.setTextColor(ThemeColors.buttonColor().toColorStateList())
        // backgroundTintList takes a ColorStateList, so buttonColor() is converted; text and
        // background share that color.
        button.backgroundTintList = ThemeColors.buttonColor().toColorStateList()

        this.buttonClickActionWith(button, callback)

        // Tint the image with the theme's icon tint.
        binding.image.imageTintList = ThemeColors.iconTintList()
    }
}
