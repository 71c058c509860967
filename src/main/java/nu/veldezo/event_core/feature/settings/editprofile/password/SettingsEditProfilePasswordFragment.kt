/*
 * Changes the password. Each edit in the two fields is copied into the view model's
 * currentPassword and newPassword. The toolbar and the save button go to PasswordFormClickListener
 * with the indexes 0 and 1. The loading stream, both error streams and saved go to
 * PasswordFormObserver, indexed 0 to 3. viewModel() and binding() give those handlers the private
 * model and views.
 */
package nu.veldezo.event_core.feature.settings.editprofile.password

import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.mylaps.eventapp.brooklynmarathon.R
import databinding.FragmentSettingsEditProfilePasswordBinding
import nu.veldezo.event_core.component
import nu.veldezo.event_core.feature.settings.editprofile.SettingsEditProfileViewModel
import settings.password.handlers.PasswordFormClickListener
import settings.password.handlers.PasswordFormObserver

/** Changes the password: the current one and the new one, each of at least 6 characters. */
class SettingsEditProfilePasswordFragment : Fragment(R.layout.fragment_settings_edit_profile_password) {
    @JvmField val navController = lazy { findNavController() }
    private val model: SettingsEditProfileViewModel by viewModels { component.viewModelFactory(arguments) }
    private lateinit var views: FragmentSettingsEditProfilePasswordBinding

    fun viewModel() = model

    fun binding() = views

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // views is lateinit, so binding() throws until this line has run.
        views = FragmentSettingsEditProfilePasswordBinding.bind(view)
        views.toolbar.setNavigationOnClickListener(PasswordFormClickListener(this, 0))
        views.saveButton.setOnClickListener(PasswordFormClickListener(this, 1))
        // The text is copied as a String rather than the live Editable, so later edits do not
        // change the stored value.
        views.currentPasswordInput.editText!!.doAfterTextChanged { model.currentPassword.value = it?.toString() }
        views.newPasswordInput.editText!!.doAfterTextChanged { model.newPassword.value = it?.toString() }
        model.loading.observe(viewLifecycleOwner, PasswordFormObserver(this, 0))
        model.currentPasswordError.observe(viewLifecycleOwner, PasswordFormObserver(this, 1))
        model.newPasswordError.observe(viewLifecycleOwner, PasswordFormObserver(this, 2))
        model.saved.observe(viewLifecycleOwner, PasswordFormObserver(this, 3))
    }
}
