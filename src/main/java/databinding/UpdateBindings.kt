package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mylaps.eventapp.brooklynmarathon.R
import nu.veldezo.event_core.components.EventProfileStateButton
import nu.veldezo.event_core.components.ProgressRing

// The views of the timeline's row layouts (res/layout/item_update_*).

/** item_update_featured */
class FeaturedUpdateBinding(val root: View) {
    val image: ImageView = root.findViewById(R.id.image)
    val title: TextView = root.findViewById(R.id.title)
    val subtitle: TextView = root.findViewById(R.id.subtitle)
    val time: TextView = root.findViewById(R.id.time)

    companion object {
        fun bind(view: View) = FeaturedUpdateBinding(view)
    }
}

/** item_update_button, whose root is the content root. */
class ButtonBinding(val root: View) {
    val contentRoot: View = root.findViewById(R.id.contentRoot)
    val button: EventProfileStateButton = root.findViewById(R.id.button)
}

/** item_update_click */
class ClickBinding(val root: View) {
    val progress: ProgressRing = root.findViewById(R.id.progress)
}

/** item_update_image_only: the image is the root. */
class ImageOnlyBinding(val root: View) {
    val image: ImageView = root.findViewById(R.id.image)
}

/** item_update_image */
class ImageBinding(val root: View) {
    val image: ImageView = root.findViewById(R.id.image)
    val progress: ProgressRing = root.findViewById(R.id.progress)
    val liveButton: View = root.findViewById(R.id.liveButton)
}

/** item_update_text: the text is the root. */
class TextBinding(val root: View) {
    val text: TextView = root.findViewById(R.id.text)
}

/** item_update_sponsors: the list is the root. */
class SponsorListBinding(val root: View) {
    val list: RecyclerView = root.findViewById(R.id.list)
}

/** The tinted image row has the image row's one view. */
typealias TintedImageBinding = ImageOnlyBinding

/** The progress image and participant rows have the image row's views, leaving its live button hidden. */
typealias ProgressImageBinding = ImageBinding

typealias ParticipantProgressBinding = ImageBinding
