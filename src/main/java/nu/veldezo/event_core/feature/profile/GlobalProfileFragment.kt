/*
 * Wires the global profile layout to the shared ProfileViewModel: swipe refresh, an events list,
 * and action rows added in code, each with a GlobalProfileClickListener by index. Removing an
 * event from the list goes to removeFromFavourites on the activity-scoped MainViewModel. Three
 * GlobalProfileObserver instances watch the event repository's changed event, the refreshing flag
 * and the events list.
 */
package nu.veldezo.event_core.feature.profile

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.profile.GlobalProfileClickListener
import app.ui.profile.GlobalProfileObserver
import com.mylaps.eventapp.brooklynmarathon.R
import eventlist.EventAdapter
import nu.veldezo.event_core.component
import nu.veldezo.event_core.feature.main.MainViewModel
import util.call

/** The signed-in profile of the global app: the user's events and the profile's actions. */
class GlobalProfileFragment : Fragment(R.layout.fragment_global_profile) {
    /**
     * Lazy, so the NavController is looked up on first use rather than at construction.
     */
    @JvmField
    val navController = lazy { findNavController() }

    /**
     * The callback uses the activity's MainViewModel, so removing a favourite acts on state shared
     * by the activity's screens.
     */
    @JvmField
    val eventAdapter = EventAdapter { event ->
        ViewModelProvider(requireActivity(), component.viewModelFactory()).get(MainViewModel::class.java).removeFromFavourites(requireContext(), event)
    }

    private lateinit var binding: Binding

    fun getBinding() = binding

    fun getViewModel() = profileViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = Binding(view)
        val viewModel = getViewModel()
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }
        binding.eventsRecycler.adapter = eventAdapter
        val actions = view.findViewById<LinearLayout>(R.id.actions)
        // Kinds 0 to 4 follow this list's order.
        listOf(R.string.settings, R.string.notifications, R.string.profile_login, R.string.profile_logout, R.string.profile_details)
            .forEachIndexed { kind, label -> actions.addView(profileRow(label).apply { setOnClickListener(GlobalProfileClickListener(this@GlobalProfileFragment, kind)) }) }
        // Favourites fires the view model's favouritesEvent, which ProfileFragment observes.
        actions.addView(profileRow(R.string.favorites).apply { setOnClickListener { call(viewModel.favouritesEvent) } })
        // Index 0 is the repository's changed event, which comes from outside the profile view
        // model.
        component.eventRepository.changedEvent.observe(viewLifecycleOwner, GlobalProfileObserver(this, 0))
        viewModel.refreshing.observe(viewLifecycleOwner, GlobalProfileObserver(this, 1))
        viewModel.events.observe(viewLifecycleOwner, GlobalProfileObserver(this, 2))
    }

    /** The views of fragment_global_profile that the handlers touch. */
    class Binding(view: View) {
        @JvmField val swipeRefreshLayout: SwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        @JvmField val eventsRecycler: RecyclerView = view.findViewById(R.id.eventsRecycler)
        /**
         * Wraps the included empty card, whose root must be a CardView.
         */
        @JvmField val eventsEmpty = EmptyBinding(view.findViewById(R.id.eventsEmpty))
    }

    /** The included empty card. */
    class EmptyBinding(@JvmField val root: CardView)
}
