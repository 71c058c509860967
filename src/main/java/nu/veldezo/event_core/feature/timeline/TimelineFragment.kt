/*
 * Lists the timeline with pull-to-refresh. The swipe goes to a SettingsActionListener, the view
 * model's refreshing flag drives the spinner, and each new list replaces the adapter's rows.
 */
package nu.veldezo.event_core.feature.timeline

import activityfeed.linkedActivityAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.settings.SettingsActionListener
import com.mylaps.eventapp.brooklynmarathon.R
import nu.veldezo.event_core.component

/** The timeline: the event's updates, one row component per kind; a pull loads them again. */
class TimelineFragment : Fragment(R.layout.fragment_timeline) {
    val viewModel: TimelineViewModel by viewModels { component.viewModelFactory(arguments) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = linkedActivityAdapter()
        view.findViewById<RecyclerView>(R.id.list).adapter = adapter
        val swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipeRefresh.setOnRefreshListener(SettingsActionListener(this))
        viewModel.refreshing.observe(viewLifecycleOwner) { swipeRefresh.isRefreshing = it }
        viewModel.timeline.observe(viewLifecycleOwner) {
            // The rows are cleared and refilled in place. notifyDataSetChanged then redraws every
            // row, since the adapter is not told which rows changed.
            adapter.items.clear()
            adapter.items.addAll(it)
            adapter.notifyDataSetChanged()
        }
    }
}
