package app.extensions

import android.location.Location
import com.google.android.gms.maps.model.LatLng

/** How far (m) the location may lie from where it says: its accuracy. */
fun Location.accuracyRange(): Float = accuracy

fun LatLng.toLocation() = Location("").also {
    it.latitude = latitude
    it.longitude = longitude
}
