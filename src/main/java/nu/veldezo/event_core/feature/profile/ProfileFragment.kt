/*
 * Hosts the profile child screens and turns ProfileViewModel events into navigation and
 * activities. Thirteen LiveData, from loading to favouritesEvent, are observed through
 * ProfileObserver with their list index, while notifications, info and share are handled inline.
 * Two activity launchers hand their results to EmailResultCallback with index 0 or 1. On view
 * creation the profile is loaded unless one is already present.
 */
package nu.veldezo.event_core.feature.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.about.AboutRequestFactory
import app.ui.profile.EmailResultCallback
import app.ui.profile.ProfileObserver
import com.mylaps.eventapp.brooklynmarathon.R
import databinding.FragmentProfileBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import nu.veldezo.event_core.component

/** The profile screen: hosts the anonymous, event or global profile, and does what they ask for. */
@Suppress("UNCHECKED_CAST")
class ProfileFragment : Fragment(R.layout.fragment_profile) {
    /**
     * Binds the fragment's current view each time it is read; requireView throws when there is no
     * view.
     */
    @JvmField
    val bindingDelegate = ReadOnlyProperty<Fragment, FragmentProfileBinding> { fragment, _ -> FragmentProfileBinding.bind(fragment.requireView()) }

    /**
     * registerForActivityResult must run before the fragment is created, which is why both
     * launchers are fields set at construction.
     */
    @JvmField
    val registerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EmailResultCallback(this, 0) as ActivityResultCallback<ActivityResult>)

    @JvmField
    val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), EmailResultCallback(this, 1) as ActivityResultCallback<ActivityResult>)

    /**
     * Scoped to this fragment; the child screens reach the same instance through profileViewModel,
     * which asks the parent fragment.
     */
    private val viewModel by lazy { ViewModelProvider(this, component.viewModelFactory()).get(ProfileViewModel::class.java) }

    fun viewModel() = viewModel

    fun navController() = findNavController()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(viewModel) {
            // The index passed is the LiveData's position in this list, so inserting or reordering
            // entries shifts every later kind.
            listOf(
                loading, findParticipantsEvent, setupEvent, settingsEvent, globalSetupEvent, profileLoadedEvent, profile,
                createAccountEvent, loginEvent, logoutEvent, showQrEvent, editProfileEvent, favouritesEvent,
            ).forEachIndexed { kind, data -> data.observe(viewLifecycleOwner, ProfileObserver(this@ProfileFragment, kind)) }
            notificationsEvent.observe(viewLifecycleOwner) { navController().navigate(R.id.notifications) }
            infoEvent.observe(viewLifecycleOwner) { navController().navigate(R.id.aboutBottomSheetFragment) }
            shareEvent.observe(viewLifecycleOwner) {
                // A plain-text share of the app's share string, shown in a chooser with no title.
                val text = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getString(R.string.profile_share_text))
                startActivity(Intent.createChooser(text, null))
            }
            // Not forced and with no callback, so nothing loads if a profile is already present.
            loadProfile(false, null)
        }
    }

    companion object {
        @JvmField
        val delegatedProperties: Array<KProperty<*>> =
            arrayOf(AboutRequestFactory.create(ProfileFragment::class.java, "binding", "getBinding()Ldatabinding/FragmentProfileBinding;", 0))
    }
}
