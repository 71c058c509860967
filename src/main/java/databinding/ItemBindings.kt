package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.mylaps.eventapp.brooklynmarathon.R

/** item_update_action: an icon with two buttons (AppCompatButtons). */
class ItemBinding(val root: View) {
    val image: ImageView = root.findViewById(R.id.image)
    val actionButton: Button = root.findViewById(R.id.actionButton)
    val secondaryButton: Button = root.findViewById(R.id.secondaryButton)
}

/** item_update_text, as a plain row. */
class RowBinding(val root: TextView)
