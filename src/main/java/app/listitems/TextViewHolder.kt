package app.listitems

import androidx.recyclerview.widget.RecyclerView
import databinding.TextBinding
import kotlin.reflect.jvm.internal.impl.types.o0_2
import theme.ThemeColors

class TextViewHolder(
    val binding: TextBinding,
    onClick: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {
    init {
        // Set once at creation, not per bind, so every later bind keeps this colour.
        binding.text.setTextColor(ThemeColors.text())
        o0_2.D(this, binding.text, onClick)
    }
}
