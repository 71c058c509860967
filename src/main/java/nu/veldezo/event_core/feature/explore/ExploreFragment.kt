/*
 * Shows the view model's social links as rows, each wired to an ActionClickListener built from
 * this fragment and the link.
 */
package nu.veldezo.event_core.feature.explore

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.ui.actions.ActionClickListener
import com.mylaps.eventapp.brooklynmarathon.R
import nu.veldezo.event_core.component
import util.addRow

/** Lists the event's social links; a tapped one is tracked, then opened. */
class ExploreFragment : Fragment(R.layout.fragment_list) {
    /**
     * The view model comes from the app component's factory, which is given this fragment's
     * arguments.
     */
    val viewModel: ExploreViewModel by viewModels { component.viewModelFactory(arguments) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = ViewCompat.requireViewById<ViewGroup>(view, R.id.list)
        // Each emission clears the list before adding rows, so a new list replaces the old one
        // instead of appending to it.
        viewModel.socialLinks.observe(viewLifecycleOwner) { links ->
            list.removeAllViews()
            links.forEach { list.addRow(it.name).setOnClickListener(ActionClickListener(this, it)) }
        }
    }
}
