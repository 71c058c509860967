/*
 * Gives the profile screen's loading overlay.
 */
package databinding

import android.view.View
import com.mylaps.eventapp.brooklynmarathon.R

/**
 * The overlay is non-null, so a missing id fails at construction.
 */
class FragmentProfileBinding(@JvmField val loadingOverlay: View) {
    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentProfileBinding(view.findViewById(R.id.loadingOverlay))
    }
}
