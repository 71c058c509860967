package nu.veldezo.event_core.feature.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ui.profile.AnonymousProfileClickListener
import com.mylaps.eventapp.brooklynmarathon.R
import nu.veldezo.event_core.component

/** The profile while nobody is signed in: log in, read about the app, or create an account. */
class AnonymousProfileFragment : Fragment() {
    fun getViewModel() = profileViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            listOf(R.string.profile_login, R.string.profile_info, R.string.profile_create_account).forEachIndexed { kind, label ->
                addView(profileRow(label).apply { setOnClickListener(AnonymousProfileClickListener(this@AnonymousProfileFragment, kind)) })
            }
        }
}

/** The profile screen's view model, which its child screens share. */
internal fun Fragment.profileViewModel() =
    ViewModelProvider(requireParentFragment(), component.viewModelFactory()).get(ProfileViewModel::class.java)

/** A row of a profile screen: its label in a LinearLayout, which the click binders take. */
internal fun Fragment.profileRow(label: Int) = LinearLayout(requireContext()).apply {
    setPadding(32, 32, 32, 32)
    addView(TextView(context).apply { setText(label) })
}
