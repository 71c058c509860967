package app.listitems

import androidx.recyclerview.widget.RecyclerView
import coil.clear
import databinding.ImageBinding
import features.applyForFeature
import kotlin.reflect.jvm.internal.impl.types.o0_2
import nu.veldezo.event_core.global.Feature
import recycler.Clearable
import theme.ThemeColors

class LiveButtonViewHolder(
    val binding: ImageBinding,
    onClick: (Int) -> Unit,
    onLiveClick: (Int) -> Unit
) :
    RecyclerView.ViewHolder(
        binding.root
    ), Clearable {
    init {
        // Row clicks and live-button clicks go to separate callbacks.
        o0_2.E(this, onClick)
        binding.liveButton.applyForFeature(Feature.LIVE_TRACKING) {
            // Here this is liveButton, so the holder needs the qualified this.
            o0_2.D(this@LiveButtonViewHolder, this, onLiveClick)
        }
        // The stroke uses the text colour, not ThemeColors.progress().
        binding.progress.finishedStrokeColor = ThemeColors.text()
    }

    override fun clear() {
        binding.image.clear()
        binding.image.setImageDrawable(null)
    }
}
