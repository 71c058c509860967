package app.listitems

import androidx.recyclerview.widget.RecyclerView
import databinding.ButtonBinding
import kotlin.reflect.jvm.internal.impl.types.o0_2

class PlainViewHolder(val binding: ButtonBinding, onClick: (Int) -> Unit) :
    RecyclerView.ViewHolder(binding.contentRoot) {
    init {
        o0_2.E(this, onClick)
    }
}
