/*
 * Shows the view model's notifications through a NotificationsAdapter whose two callbacks load the
 * next page and refresh; a swipe also refreshes. Dependencies are injected in onAttach, before the
 * lazily created view model is first read. Two NotificationsObserver instances, told apart by
 * their index, watch the refreshing flag and the list.
 */
package nu.veldezo.event_core.feature.notifications

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.notifications.NotificationsAdapter
import app.notifications.NotificationsObserver
import com.mylaps.eventapp.brooklynmarathon.R
import databinding.FragmentNotificationsBinding
import nu.veldezo.event_core.component

/** The user's notifications, in recent and earlier groups; opening it marks them all read. */
class NotificationsFragment : Fragment(R.layout.fragment_notifications) {
    /**
     * Injected in onAttach. The view model delegate reads it on first access, so viewModel must
     * not be touched before attach.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    val viewModel: NotificationsViewModel by viewModels { viewModelFactory }

    lateinit var binding: FragmentNotificationsBinding
        private set

    /**
     * Built at construction; its lambdas read viewModel only when they are called.
     */
    @JvmField
    val adapter = NotificationsAdapter({ viewModel.loadNextPage() }, { viewModel.refresh() })

    override fun onAttach(context: Context) {
        super.onAttach(context)
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentNotificationsBinding.bind(view)
        binding.list.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener { viewModel.refresh() }
        viewModel.refreshing.observe(viewLifecycleOwner, NotificationsObserver(this, 0))
        viewModel.notifications.observe(viewLifecycleOwner, NotificationsObserver(this, 1))
    }
}
