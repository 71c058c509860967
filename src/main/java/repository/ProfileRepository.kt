package repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import database.ProfileDao
import nu.veldezo.event_core.data.model.EventSettings
import nu.veldezo.event_core.data.model.Profile
import retrofit2.HttpException
import util.result

class ProfileRepository(private val backend: Backend, val profileDao: ProfileDao) {
    fun getProfile(): LiveData<Profile?> = profileDao.observeProfile()

    /** The stored profile, once there is one. */
    fun observeProfile(): LiveData<Profile> = MediatorLiveData<Profile>().apply { addSource(profileDao.observeProfile()) { it?.let { value = it } } }

    /** Fetches the signed-in user's profile into the store; none when nobody is signed in. */
    suspend fun loadProfile() = result {
        backend.getProfile().also { if (!it.isSuccessful) throw HttpException(it) }.body().also { if (it == null) profileDao.deleteProfile() else profileDao.saveProfile(it) }
    }

    suspend fun saveProfile(profile: Profile) = profileDao.saveProfile(profile)

    /** Sets the profile's country (an ISO code) and stores the profile that the backend gives back. */
    suspend fun saveCountry(code: String) = result { profileDao.saveProfile(backend.saveCountry(mapOf("country" to code))) }

    suspend fun changePassword(current: String, new: String) =
        result { backend.changePassword(mapOf("currentPassword" to current, "newPassword" to new)) }
    suspend fun deleteProfile() = result {
        backend.deleteProfile()
        profileDao.deleteProfile()
    }

    suspend fun updateEventSettings(settings: EventSettings?) = result { profileDao.saveProfile(backend.updateEventSettings(settings)) }
}
