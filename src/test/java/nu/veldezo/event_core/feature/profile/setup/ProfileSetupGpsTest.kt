/*
 * Checks the profile setup's action button against the location state, and checks the
 * last-known-location helper. press pauses and resumes the activity so the screen goes through
 * onResume after each state change, then idles, clicks the button and idles again. Across three
 * presses the button is expected to open location settings, then request permissions, then return
 * to profile. LocationHelper.lastLocation is expected to call back only when the LocationManager
 * holds a last known location.
 */
package nu.veldezo.event_core.feature.profile.setup

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.widget.Button
import androidx.core.content.getSystemService
import com.mylaps.eventapp.brooklynmarathon.R
import location.LocationHelper
import nu.veldezo.event_core.LaunchedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileSetupGpsTest {
    @Test
    fun theButtonDoesWhatTheGpsStateNeeds() {
        val launched = LaunchedApp(destination = "profileSetupFragment")
        val locations = shadowOf(launched.app.getSystemService<LocationManager>())
        fun press() {
            launched.controller.pause().resume()
            launched.idle()
            launched.activity.findViewById<Button>(R.id.action).performClick()
            launched.idle()
        }
        locations.setLocationEnabled(false)
        press()
        // With location off, the button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(launched.activity).nextStartedActivity.action)
        locations.setLocationEnabled(true)
        press()
        // With location on but no permission, both location permissions are requested, fine before
        // coarse.
        assertEquals(listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), shadowOf(launched.activity).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(launched.app).grantPermissions(ACCESS_FINE_LOCATION)
        press()
        // Granting the fine permission alone is enough to leave setup for profile.
        assertEquals("profile", launched.destinationName())
        launched.close()
    }

    @Test
    fun theLastLocationComesOnlyWhenThereIsOne() {
        val launched = LaunchedApp()
        shadowOf(launched.app).grantPermissions(ACCESS_FINE_LOCATION)
        val got = mutableListOf<Location>()
        LocationHelper.lastLocation(launched.app) { got += it }
        launched.idle()
        // With permission but no last known location, the callback is never called.
        assertEquals(emptyList<Location>(), got)
        val last = Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.7 }
        shadowOf(launched.app.getSystemService<LocationManager>()).setLastKnownLocation(LocationManager.GPS_PROVIDER, last)
        LocationHelper.lastLocation(launched.app) { got += it }
        launched.idle()
        // Once a GPS last location is set, the callback receives it exactly once, with the 40.7
        // latitude given above.
        assertEquals(listOf(40.7), got.map { it.latitude })
        launched.close()
    }
}
