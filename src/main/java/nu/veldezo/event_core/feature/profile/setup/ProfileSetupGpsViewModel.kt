package nu.veldezo.event_core.feature.profile.setup

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import location.LocationHelper

/** The GPS step of profile setup: whether location is on and allowed. */
class ProfileSetupGpsViewModel : BaseViewModel() {
    sealed class GpsState {
        object LocationDisabled : GpsState()

        object PermissionRequired : GpsState()

        /** Location may be used; [location] is the last known one, once there is one. */
        class Granted(val location: Location?) : GpsState()
    }

    private val mutableState = MutableLiveData<GpsState>()
    val state: LiveData<GpsState> = mutableState

    /** Reads the state from the platform's location setting and the permission. */
    fun update(context: Context) {
        mutableState.value = when {
            context.getSystemService<LocationManager>()?.let(LocationManagerCompat::isLocationEnabled) != true -> GpsState.LocationDisabled
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ->
                GpsState.PermissionRequired
            else -> GpsState.Granted(null).also { LocationHelper.lastLocation(context) { mutableState.value = GpsState.Granted(it) } }
        }
    }
}
