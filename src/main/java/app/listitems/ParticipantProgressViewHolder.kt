/*
 * Participant cell with a theme-coloured progress indicator. clear cancels the Coil image load and
 * blanks the image.
 */
package app.listitems

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import coil.clear
import databinding.ParticipantProgressBinding
import recycler.Clearable
import theme.ThemeColors
import util.itemClickActionWith

class ParticipantProgressViewHolder(
    val binding: ParticipantProgressBinding,
    onClick: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root), Clearable {

    /**
     * Main-thread Handler used by ProgressTicker for its repeating one-second posts. Removing the
     * ticker's callbacks from this handler is what stops them.
     */
    val handler = Handler(Looper.getMainLooper())

    init {
        itemClickActionWith(onClick)
        binding.progress.finishedStrokeColor = ThemeColors.progress()
    }

    override fun clear() {
        binding.image.clear()
        binding.image.setImageDrawable(null)
    }

}
