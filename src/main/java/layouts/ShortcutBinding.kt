package layouts

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mylaps.eventapp.brooklynmarathon.R

/** item_update_shortcuts: a frame ([list]) around the shortcuts' list ([divider]). */
class ShortcutBinding(val list: View) {
    val divider: RecyclerView = list.findViewById(R.id.divider)
}
