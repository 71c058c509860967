package nu.veldezo.event_core.feature.settings.editprofile

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.country.CountryHelper
import countries.Country
import event.MutableLiveEvent
import nu.veldezo.shared.data.model.Gender
import repository.ProfileRepository
import util.Res
import util.call
import util.checkResult

/** What the edit-profile screens edit, and the saves of the country and the password. */
class SettingsEditProfileViewModel(private val profileRepository: ProfileRepository) : ViewModel() {
    @JvmField val profile = profileRepository.getProfile()

    /** The country picked. */
    @JvmField val newCountry = MutableLiveData<Country>()

    /** The country to save: the one picked, else the profile's. */
    @JvmField val country = MediatorLiveData<Country>().apply {
        addSource(profile) { profile -> profile?.country?.takeIf { newCountry.value == null }?.let { value = CountryHelper.getCountry(it) } }
        addSource(newCountry) { value = it }
    }
    @JvmField val countryError = MutableLiveData<Int?>()
    @JvmField val gender = MutableLiveData<Gender>()
    @JvmField val currentPassword = MutableLiveData<CharSequence?>()
    @JvmField val newPassword = MutableLiveData<CharSequence?>()
    @JvmField val currentPasswordError = MutableLiveData<Int?>()
    @JvmField val newPasswordError = MutableLiveData<Int?>()
    @JvmField val dateOfBirth = MutableLiveData<String?>()
    @JvmField val loading = MutableLiveData(false)

    /** Fires when a save succeeded. */
    @JvmField val saved = MutableLiveEvent<Boolean>()

    suspend fun saveCountry() = save { profileRepository.saveCountry(country.value!!.code) }

    suspend fun savePassword() = save { profileRepository.changePassword(currentPassword.value.toString(), newPassword.value.toString()) }

    /** Shows the loader while [request] runs, and fires [saved] when it succeeded. */
    private suspend fun save(request: suspend () -> Res<*>) {
        loading.value = true
        val result = request()
        loading.value = false
        result.checkResult()
        if (result is Res.Success) call(saved)
    }
}
