package app.settings

import androidx.lifecycle.Observer
import nu.veldezo.event_core.data.model.Profile
import nu.veldezo.event_core.feature.settings.editprofile.dateofbirth.SettingsEditProfileDateOfBirthFragment

/** Passes the date of birth of an observed [Profile] to the view model. */
class DateOfBirthObserver<T>(
    val fragment: SettingsEditProfileDateOfBirthFragment,
) : Observer<T> {
    /**
     * Null values are ignored. Any other value must be a Profile, or the cast throws
     * ClassCastException.
     */
    override fun onChanged(t: T) {
        t?.let {
            fragment.viewModel.dateOfBirth.value = (it as Profile).dateOfBirth
        }
    }
}
