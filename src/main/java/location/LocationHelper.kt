package location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.core.content.getSystemService
import app.settings.SettingsActionListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.TaskCompletionSource

/** The platform's last known location, as a task. */
object LocationHelper {
    /** Gives [onSuccess] the last known location, when there is one (location permission granted). */
    @SuppressLint("MissingPermission")
    @Suppress("UNCHECKED_CAST")
    fun lastLocation(context: Context, onSuccess: (Location) -> Unit) {
        val location = context.getSystemService<LocationManager>()!!.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        TaskCompletionSource<Location>().apply { setResult(location) }.task.addOnCompleteListener(SettingsActionListener(onSuccess) as OnCompleteListener<Location>)
    }
}
