/*
 * Each ListUpdate nested class gets one row layout and view holder, found by the class's index in
 * a reflected list, so view type and bound item always agree. Binding sets text, images and
 * progress rings by view id. Participant progress rows also start a ticker on the holder's
 * handler. Rows with a nested list get back the scroll state saved for their position. Recycling
 * undoes this in reverse: it clears the holder, takes its ticker off the handler and saves the
 * nested list's state.
 */
package activityfeed

import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.listitems.*
import app.listitems.PlainViewHolder
import app.ui.viewholders.*
import coil.load
import com.mylaps.eventapp.brooklynmarathon.R
import databinding.*
import layouts.ShortcutBinding
import nu.veldezo.event_core.components.ProgressRing
import nu.veldezo.event_core.data.model.ListShortcut
import nu.veldezo.event_core.data.model.ListUpdate
import nu.veldezo.event_core.data.model.ListUpdate.*
import nu.veldezo.event_core.data.model.Sponsor
import recycler.Clearable
import util.itemClickActionWith
import util.openUrl

/**
 * The rows of the timeline (and of a profile's activity), one row component per [ListUpdate] type. A click on a
 * row or on its button gives the row's position to [onClick]; shortcuts, sponsors and live buttons have their own
 * callbacks. A participant's progress ticks while the row is bound; nested lists keep their scroll position across binds.
 */
class ActivityAdapter(
    private val onClick: (Int) -> Unit,
    private val onShortcutClick: (ListShortcut) -> Unit,
    private val onSponsorClick: (Sponsor) -> Unit,
    private val onLiveClick: (Int) -> Unit,
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Read by position in every bind and click, and by ActivityDiffCallback. The adapter itself
     * never changes it, so whoever edits it must also notify the adapter.
     */
    @JvmField
    val items = mutableListOf<ListUpdate>()

    /** The row types: a view type is the index of one. */
    private val types = ListUpdate::class.java.declaredClasses.toList()
    /**
     * At most one ticker per holder, kept with the handler it was posted to, so stopTicker can
     * remove that exact runnable.
     */
    private val tickers = HashMap<ViewHolder, Pair<Handler, Runnable>>()
    /**
     * Keyed by adapter position, not by item. A null entry is treated the same as no entry, which
     * resets the nested list to its start.
     */
    private val scrollStates = HashMap<Int, Parcelable?>()

    override fun getItemCount() = items.size

    /**
     * The item's class must be one of ListUpdate's own nested classes. Otherwise indexOf gives -1
     * and onCreateViewHolder fails on types[-1]. If Featured sits at index 0 of types, every
     * Featured row has view type 0.
     */
    override fun getItemViewType(position: Int) = types.indexOf(items[position].javaClass)

    /**
     * Inflates each layout without attaching it to parent. SpacingDecoration and
     * LeftSpacingDecoration both get the same small spacing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        fun view(layout: Int) = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        val spacing = parent.resources.getDimensionPixelSize(R.dimen.spacing_general_small)
        // The holder is declared before it exists so that the click lambda can capture it. The
        // lambda reads bindingAdapterPosition only at click time, after the assignment below.
        lateinit var holder: ViewHolder
        val click = { onClick(holder.bindingAdapterPosition) }
        // Only Button, Click and ProgressClick rows take the click lambda; the others are handed
        // onClick itself.
        holder = when (types[viewType]) {
            Featured::class.java -> FeaturedUpdateViewHolder.create(parent, onClick)
            // This PlainViewHolder is the imported app.listitems one. The one for Item rows is the
            // app.ui.viewholders class with the same simple name.
            ParticipantFinished::class.java -> PlainViewHolder(ButtonBinding(view(R.layout.item_update_button)), onClick)
            Button::class.java -> ButtonViewHolder(ButtonBinding(view(R.layout.item_update_button)), click)
            Click::class.java -> ClickViewHolder(ClickBinding(view(R.layout.item_update_click)), click)
            ProgressClick::class.java -> ProgressClickViewHolder(ClickBinding(view(R.layout.item_update_click)), click)
            Text::class.java -> TextViewHolder(TextBinding(view(R.layout.item_update_text)), onClick)
            // item_update_text's root is cast to TextView here, so the cast fails if that layout's
            // root is anything else.
            Row::class.java -> RowViewHolder(RowBinding(view(R.layout.item_update_text) as TextView))
            ImageOnly::class.java -> ImageOnlyViewHolder(ImageOnlyBinding(view(R.layout.item_update_image_only)), onClick)
                .apply { itemClickActionWith(onClick) }
            Image::class.java -> ImageViewHolder(ImageBinding(view(R.layout.item_update_image)), onClick)
            TintedImage::class.java -> TintedImageViewHolder(TintedImageBinding(view(R.layout.item_update_image_only)), onClick)
            Live::class.java -> LiveButtonViewHolder(ImageBinding(view(R.layout.item_update_image)), onClick, onLiveClick)
            ProgressImage::class.java -> ProgressImageViewHolder(ProgressImageBinding(view(R.layout.item_update_image)), onClick)
            ParticipantProgress::class.java ->
                ParticipantProgressViewHolder(ParticipantProgressBinding(view(R.layout.item_update_image)), onClick)
            ParticipantProgressRow::class.java ->
                ParticipantProgressRowViewHolder(ParticipantProgressBinding(view(R.layout.item_update_image)), onClick)
            Shortcuts::class.java -> ShortcutListViewHolder(ShortcutBinding(view(R.layout.item_update_shortcuts)), onShortcutClick)
            SponsorGrid::class.java -> SponsorGridViewHolder(SponsorListBinding(view(R.layout.item_update_sponsors)), onSponsorClick)
                .apply { decoration = SpacingDecoration(spacing).also(binding.list::addItemDecoration) }
            SponsorList::class.java -> SponsorListViewHolder(SponsorListBinding(view(R.layout.item_update_sponsors)), onSponsorClick)
                .apply { decoration = LeftSpacingDecoration(spacing).also(binding.list::addItemDecoration) }
            Analyze::class.java -> AnalyzeButtonViewHolder(ItemBinding(view(R.layout.item_update_action)), onClick)
            ButtonImage::class.java -> ButtonImageViewHolder(ItemBinding(view(R.layout.item_update_action)), onClick)
            LiveTracking::class.java -> LiveTrackingViewHolder(ItemBinding(view(R.layout.item_update_action)), onLiveClick)
            LiveTrackingItem::class.java -> LiveTrackingItemViewHolder(ItemBinding(view(R.layout.item_update_action)), onLiveClick)
            ThemedImage::class.java -> ThemedImageViewHolder(ItemBinding(view(R.layout.item_update_action)), onClick)
            Item::class.java -> app.ui.viewholders.PlainViewHolder(ItemBinding(view(R.layout.item_update_action)))
            else -> error("No row for $viewType")
        }
        return holder
    }

    /**
     * Each cast is safe because the holder was created for the same class that the item is checked
     * against here.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (val item = items[position]) {
            is Featured -> (holder as FeaturedUpdateViewHolder).bind(item)
            is ParticipantFinished -> ProfileStateBinder(item)((holder as PlainViewHolder).binding.button)
            is Button -> holder.text(R.id.button, item.text)
            is Click -> holder.text(R.id.text, item.text)
            is ProgressClick -> holder.text(R.id.text, item.text).also { holder.progress(item.progress) }
            is Text -> holder.text(R.id.text, item.text)
            is Row -> (holder as RowViewHolder).binding.root.text = item.text
            is ImageOnly -> holder.image(item.image)
            is Image -> holder.image(item.image)
            is TintedImage -> holder.image(item.image)
            is Live -> holder.image(item.image).also { holder.progress(item.progress) }
            is ProgressImage -> holder.image(item.image).also { holder.progress(item.progress) }
            is ParticipantProgress -> (holder as ParticipantProgressViewHolder)
                .also { it.image(item.image) }.let { tick(it, it.handler, ProgressTicker(it, item.participant)) }
            is ParticipantProgressRow -> (holder as ParticipantProgressRowViewHolder)
                .also { it.image(item.image) }.let { tick(it, it.handler, ParticipantProgressTicker(it, item.participant)) }
            is Shortcuts -> (holder as ShortcutListViewHolder).adapter.items = item.shortcuts
            is SponsorGrid -> (holder as SponsorGridViewHolder).adapter.items = item.sponsors
            is SponsorList -> (holder as SponsorListViewHolder).adapter.items = item.sponsors
            is Analyze -> holder.image(item.image)
            is ButtonImage -> holder.image(item.image).also { holder.text(R.id.secondaryButton, item.button) }
            is LiveTracking -> holder.image(item.image)
            is LiveTrackingItem -> holder.image(item.image)
            is ThemedImage -> holder.image(item.image)
            is Item -> holder.image(item.image)
        }
        // Runs after every bind, so a reused holder never shows the previous row's scroll
        // position. It restores the state saved for this position, or scrolls to 0 if none was
        // saved.
        if (holder is LayoutManagerOwner) {
            scrollStates[position]?.let(holder.layoutManager()::onRestoreInstanceState) ?: holder.layoutManager().scrollToPosition(0)
        }
    }

    /** The rows are recycled when the list leaves the window, which stops their tickers. */
    override fun onAttachedToRecyclerView(list: RecyclerView) {
        (list.layoutManager as? LinearLayoutManager)?.recycleChildrenOnDetach = true
    }

    /** Drops the row's image, stops its ticker and keeps its nested scroll position. */
    override fun onViewRecycled(holder: ViewHolder) {
        (holder as? Clearable)?.clear()
        // Done on every recycle, so a holder that moves to another row stops updating the old
        // participant.
        stopTicker(holder)
        // The position is NO_POSITION once the row's item is gone; then no state is saved.
        if (holder is LayoutManagerOwner && holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            scrollStates[holder.bindingAdapterPosition] = holder.layoutManager().onSaveInstanceState()
        }
    }

    /** Runs [ticker] on [handler] while [holder] stays bound, in place of the one it had. */
    private fun tick(holder: ViewHolder, handler: Handler, ticker: Runnable) {
        // Rebinding the same holder replaces its ticker instead of running two at once.
        stopTicker(holder)
        tickers[holder] = handler to ticker
        // Posted once here; it runs on the handler's thread.
        handler.post(ticker)
    }

    /**
     * Does nothing when the holder has no ticker.
     */
    private fun stopTicker(holder: ViewHolder) = tickers.remove(holder)?.let { (handler, ticker) -> handler.removeCallbacks(ticker) }

    /**
     * The holder's layout must contain this id, or the assignment throws.
     */
    private fun ViewHolder.text(id: Int, text: String) {
        itemView.findViewById<TextView>(id).text = text
    }

    /**
     * Every image row's layout needs a view with id image.
     */
    private fun ViewHolder.image(url: String?) = itemView.findViewById<ImageView>(R.id.image).load(url)

    /**
     * Used only by rows whose layout has a ProgressRing with id progress.
     */
    private fun ViewHolder.progress(percent: Float) {
        itemView.findViewById<ProgressRing>(R.id.progress).progress = percent
    }
}

/** The rows of this fragment's list: a row, shortcut or sponsor with a link opens it, and a live click opens tracking. */
fun Fragment.linkedActivityAdapter(): ActivityAdapter {
    // A null link does nothing.
    fun open(link: String?) = link?.let { openUrl(this, it) }
    // Declared first so that the row-click lambda can read adapter.items at click time. There it
    // maps the clicked position to that item's link.
    lateinit var adapter: ActivityAdapter
    // A live click goes to the tracking destination whatever row it came from.
    adapter = ActivityAdapter({ open(adapter.items[it].link) }, { open(it.link) }, { open(it.link) }) { findNavController().navigate(R.id.tracking) }
    return adapter
}
