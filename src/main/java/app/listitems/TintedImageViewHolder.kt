package app.listitems

import androidx.recyclerview.widget.RecyclerView
import databinding.TintedImageBinding
import kotlin.reflect.jvm.internal.impl.types.o0_2
import theme.ThemeColors

class TintedImageViewHolder(
    val binding: TintedImageBinding,
    onClick: (Int) -> Unit
) :
    RecyclerView.ViewHolder(
        binding.root
    ) {

    init {
        o0_2.E(this, onClick)
        // Tints only the view's background, once at creation, not the image content.
        binding.image.backgroundTintList = ThemeColors.tint()
    }

}
