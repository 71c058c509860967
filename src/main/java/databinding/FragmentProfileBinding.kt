package databinding

import android.view.View
import com.mylaps.eventapp.brooklynmarathon.R

/** The views of fragment_profile. */
class FragmentProfileBinding(val root: View, @JvmField val loadingOverlay: View) {
    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentProfileBinding(view, view.findViewById(R.id.loadingOverlay))
    }
}
