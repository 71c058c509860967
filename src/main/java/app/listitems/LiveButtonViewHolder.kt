/*
 * Image row with a progress indicator and a live button. Item clicks go to onClick, the live
 * button's clicks go to onLiveClick, and clear resets the image for reuse.
 */
package app.listitems

import androidx.recyclerview.widget.RecyclerView
import coil.clear
import databinding.ImageBinding
import features.applyForFeature
import nu.veldezo.event_core.global.Feature
import recycler.Clearable
import theme.ThemeColors
import util.buttonClickActionWith
import util.itemClickActionWith

class LiveButtonViewHolder(
    val binding: ImageBinding,
    onClick: (Int) -> Unit,
    onLiveClick: (Int) -> Unit
) :
    RecyclerView.ViewHolder(
        binding.root
    ), Clearable {
    init {
        itemClickActionWith(onClick)
        binding.liveButton.applyForFeature(Feature.LIVE_TRACKING) {
            // this@LiveButtonViewHolder is the receiver for buttonClickActionWith, while the bare
            // this is the lambda's receiver, which is passed on as the view.
            this@LiveButtonViewHolder.buttonClickActionWith(this, onLiveClick)
        }
        binding.progress.finishedStrokeColor = ThemeColors.text()
    }

    override fun clear() {
        binding.image.clear()
        binding.image.setImageDrawable(null)
    }
}
