package nu.veldezo.event_core.data.model

import com.google.android.gms.maps.model.LatLng

/** A timing loop of a race: where it lies on the route (pathIndex) and at what distance. */
data class TimingLoop(
    val id: Long,
    val name: String,
    val distance: Double,
    val type: TimingLoopType,
    val pathIndex: Int,
    val isGps: Boolean,
    val latitude: Double,
    val longitude: Double,
) {
    fun position() = LatLng(latitude, longitude)
}
