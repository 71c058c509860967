package app.ui.profile

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.mylaps.eventapp.brooklynmarathon.R

/** To profile setup; [standalone] is null when setup goes on to the profile. */
class ProfileSetupDirections(private val standalone: Boolean?) : NavDirections {
    override fun getActionId() = R.id.profileSetupFragment

    override fun getArguments() = bundleOf("standalone" to (standalone ?: false))
}
