/*
 * Text row whose text view takes the theme's text colour and carries the click action itself,
 * rather than the whole item view.
 */
package app.listitems

import androidx.recyclerview.widget.RecyclerView
import databinding.TextBinding
import theme.ThemeColors
import util.buttonClickActionWith

class TextViewHolder(
    val binding: TextBinding,
    onClick: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.text.setTextColor(ThemeColors.text())
        buttonClickActionWith(binding.text, onClick)
    }
}
