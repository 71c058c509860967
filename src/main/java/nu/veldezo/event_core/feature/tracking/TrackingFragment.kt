/*
 * Drives live tracking from TrackingViewModel. While no race id is set, it lists the event's
 * races. Once a race is set, it refreshes that race's participants and passings and lists the
 * participants, so one container shows either races or participants. Start is enabled only when
 * both canStartTracking and isParticipantSelected are true. A tap sends a start passing at the
 * race's first timing loop and hands the tracker's start to that call. Stop marks the tracker's
 * session inactive. The tracking-state flow fills a count of route points, loops and passings.
 */
package nu.veldezo.event_core.feature.tracking

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.mylaps.eventapp.brooklynmarathon.R
import kotlinx.coroutines.launch
import nu.veldezo.event_core.component
import tracking.GpsTrackingData
import util.addRow
import util.combineToPair

/** Live tracking of a race: pick the race and a participant, start and stop GPS tracking, follow the passings. */
class TrackingFragment : Fragment(R.layout.fragment_tracking) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProvider(this, component.viewModelFactory(arguments)).get(TrackingViewModel::class.java)
        val participants = view.findViewById<LinearLayout>(R.id.participants)
        val start = view.findViewById<Button>(R.id.start)
        val stop = view.findViewById<Button>(R.id.stop)

        viewModel.raceName.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.raceName).text = it }
        viewModel.isIntroShown.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.intro).isVisible = it }
        viewModel.isSyncing.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.syncing).isVisible = it }
        // Each race value starts a refresh in the view's lifecycle scope, which is cancelled when
        // the view is destroyed.
        viewModel.race.observe(viewLifecycleOwner) { race ->
            race ?: return@observe
            viewLifecycleOwner.lifecycleScope.launch {
                component.participantRepository.refreshParticipants(race.id)
                component.passingRepository.refreshPassings(race.id)
            }
        }
        // no race set: the event's races to pick from
        viewModel.races.observe(viewLifecycleOwner) { races ->
            if (viewModel.mutableRaceId.value != null) return@observe
            participants.removeAllViews()
            races.forEach { race -> participants.addRow(race.name).setOnClickListener { viewModel.saveRaceId(race.id) } }
        }
        // A null list clears the rows and shows none.
        viewModel.participants.observe(viewLifecycleOwner) { items ->
            participants.removeAllViews()
            items.orEmpty().forEach { participant ->
                participants.addRow(participant.name).setOnClickListener { viewModel.setParticipantId(participant.id) }
            }
        }
        // Either source may still be null, and only two trues enable the button; for example, true
        // and null leave it disabled.
        combineToPair(viewModel.canStartTracking, viewModel.isParticipantSelected).observe(viewLifecycleOwner) { (canStart, selected) ->
            start.isEnabled = canStart == true && selected == true
        }
        viewModel.canStopTracking.observe(viewLifecycleOwner) { stop.isEnabled = it }
        // The flow is collected in the view's lifecycle scope, so collection stops when the view
        // is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.trackingState.collect {
                view.findViewById<TextView>(R.id.state).text =
                    getString(R.string.tracking_state, it.routePoints.size, it.timingLoops.size, it.passings.size)
            }
        }

        // tracking starts with the passing of the race's first loop
        start.setOnClickListener {
            // Taps before a race and a participant are chosen do nothing.
            val race = viewModel.race.value ?: return@setOnClickListener
            val participantId = viewModel.mutableParticipantId.value ?: return@setOnClickListener
            // tracker.start is handed to sendStartPassing as a callback rather than called here.
            component.gpsTracker.let { tracker -> viewModel.sendStartPassing(GpsTrackingData(race.timingLoops.first(), participantId)) { tracker.start(race.id) } }
        }
        stop.setOnClickListener { component.gpsTracker.session?.setActive(false) }
    }
}
