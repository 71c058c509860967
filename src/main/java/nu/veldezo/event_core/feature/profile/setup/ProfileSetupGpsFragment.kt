/*
 * Runs the GPS step of profile setup from ProfileSetupGpsViewModel's state. Each GpsState becomes
 * a status text, and the action button gets a new ActionClickListener built from that state. The
 * state is read again on every resume and after the permission dialog returns, so changing the
 * location setting or answering the prompt refreshes the screen. When the shared
 * ProfileSetupViewModel fires continueEvent, the step is left: it navigates up when standalone,
 * and otherwise pops back to the profile destination.
 */
package nu.veldezo.event_core.feature.profile.setup

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.ui.actions.ActionClickListener
import com.mylaps.eventapp.brooklynmarathon.R
import nu.veldezo.event_core.component

/** The GPS step of profile setup: switch location on, allow it, then go on. */
class ProfileSetupGpsFragment : Fragment(R.layout.fragment_profile_setup_gps) {
    private val viewModel by lazy { ViewModelProvider(this, component.viewModelFactory()).get(ProfileSetupGpsViewModel::class.java) }

    /**
     * Registered as a field, so it exists before the fragment starts, as the Activity Result API
     * requires; whatever the user answers, the state is read again.
     */
    @JvmField
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { viewModel.update(requireContext()) }

    @JvmField
    val setupViewModel = lazy { ViewModelProvider(this, component.viewModelFactory()).get(ProfileSetupViewModel::class.java) }

    @JvmField
    val standalone = lazy { requireArguments().getBoolean("standalone") }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val action = view.findViewById<Button>(R.id.action)
        val text = view.findViewById<TextView>(R.id.state)
        viewModel.state.observe(viewLifecycleOwner) { state ->
            text.text = when (state) {
                ProfileSetupGpsViewModel.GpsState.LocationDisabled -> getString(R.string.setup_gps_disabled)
                ProfileSetupGpsViewModel.GpsState.PermissionRequired -> getString(R.string.setup_gps_permission)
                is ProfileSetupGpsViewModel.GpsState.Granted -> getString(R.string.setup_gps_granted, state.location?.latitude, state.location?.longitude)
            }
            // The listener is replaced on each new state, so a tap acts on the newest state.
            action.setOnClickListener(ActionClickListener(state, this))
        }
        // The lambda's standalone is the flag passed to continueSetup, not this fragment's
        // standalone argument, which it shadows.
        setupViewModel.value.continueEvent.observe(viewLifecycleOwner) { standalone ->
            if (standalone) findNavController().navigateUp() else findNavController().popBackStack(R.id.profile, false)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.update(requireContext())
    }
}
