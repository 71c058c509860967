/*
 * Logs out when the dialog's positive button is tapped; which is not read.
 */
package app.ui.profile

import android.content.DialogInterface
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import nu.veldezo.event_core.component
import nu.veldezo.event_core.feature.main.MainViewModel
import nu.veldezo.event_core.feature.profile.ProfileFragment

/** The logout dialog's yes: logs out. */
class LogoutClickListener(private val fragment: ProfileFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Scoped to the activity, so this is the MainViewModel the activity and its other
        // fragments share.
        val mainViewModel = ViewModelProvider(fragment.requireActivity(), fragment.component.viewModelFactory()).get(MainViewModel::class.java)
        // Runs in the fragment's lifecycle scope, so it is cancelled if the fragment is destroyed
        // first.
        fragment.lifecycleScope.launch { mainViewModel.logout(true) }
    }
}
