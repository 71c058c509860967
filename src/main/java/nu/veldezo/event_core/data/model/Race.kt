package nu.veldezo.event_core.data.model

import com.google.android.gms.maps.model.LatLng

/** A race of the event: its sport and distance, its timing loops and its route. */
data class Race(
    val id: Long,
    val name: String,
    val sport: Sport,
    val distance: Double,
    val timingLoops: List<TimingLoop>,
    private val path: List<LatLng>?,
) {
    val timelines: List<TimingLoop> get() = timingLoops

    fun path(): List<LatLng>? = path

    fun routePoints(): List<LatLng> = path.orEmpty()
}
