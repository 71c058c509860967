/*
 * Wires the event profile layout to the ProfileViewModel it shares with its parent fragment. Swipe
 * refresh calls refresh, the activity list uses a linked activity adapter, and a column of action
 * rows is added in code. Clicks on the rows and the header are bound through ProfileClickBinder
 * with a kind index, while two EventProfileObserver instances watch refreshing and activity. The
 * profile LiveData drives the email line and a participant card.
 */
package nu.veldezo.event_core.feature.profile

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import activityfeed.linkedActivityAdapter
import app.ui.actions.ActionClickListener
import app.ui.profile.EventProfileObserver
import app.ui.profile.ProfileClickBinder
import com.mylaps.eventapp.brooklynmarathon.R
import util.call

/** The signed-in profile of an event app: the participant, the latest activity and the profile's actions. */
class EventProfileFragment : Fragment(R.layout.fragment_event_profile) {
    @JvmField
    val activityAdapter = linkedActivityAdapter()

    private lateinit var binding: Binding

    /**
     * Valid only after onViewCreated; before that the lateinit field throws.
     */
    fun getBinding() = binding

    /**
     * Looks up the parent fragment's view model on each call, and requireParentFragment throws if
     * there is no parent.
     */
    fun getViewModel() = profileViewModel()

    fun getNavController() = findNavController()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = Binding(view)
        val viewModel = getViewModel()
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }
        binding.activityRecycler.adapter = activityAdapter
        val actions = view.findViewById<LinearLayout>(R.id.actions)
        // Each row's kind is its index in this list, 0 to 7, so reordering the list changes the
        // kind each row is bound with.
        listOf(
            R.string.settings, R.string.profile_show_qr, R.string.edit_profile, R.string.notifications, R.string.profile_login,
            R.string.profile_logout, R.string.profile_share, R.string.explore,
        ).forEachIndexed { kind, label -> actions.addView(profileRow(label).also { ProfileClickBinder.bindClick(this, kind, it) }) }
        // Find participants fires the view model's findParticipantsEvent, which ProfileFragment
        // observes.
        actions.addView(profileRow(R.string.find_participants).apply { setOnClickListener { call(viewModel.findParticipantsEvent) } })
        // The header uses kind 8, one past the eight listed rows.
        ProfileClickBinder.bindClick(this, 8, view.findViewById(R.id.header))
        viewModel.refreshing.observe(viewLifecycleOwner, EventProfileObserver(this, 0))
        viewModel.activity.observe(viewLifecycleOwner, EventProfileObserver(this, 1))
        viewModel.profile.observe(viewLifecycleOwner) { profile ->
            view.findViewById<TextView>(R.id.email).text = profile?.email
            val card = view.findViewById<TextView>(R.id.participantCard)
            card.text = profile?.participant?.name
            card.visibility = if (profile?.participant == null) View.GONE else View.VISIBLE
            // A listener is set only when there is a participant; a card hidden later keeps its
            // old listener, but a gone view takes no taps.
            if (profile?.participant != null) card.setOnClickListener(ActionClickListener(this, profile))
        }
    }

    /** The views of fragment_event_profile that the handlers touch. */
    class Binding(view: View) {
        @JvmField val swipeRefreshLayout: SwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        @JvmField val activityHeader: View = view.findViewById(R.id.activityHeader)
        @JvmField val activityRecycler: RecyclerView = view.findViewById(R.id.activityRecycler)
    }
}
