package nu.veldezo.event_core.data.model

/** A race's sport, with how much faster (m/s) than the last passing a new one may be. */
enum class Sport(val speedDifferenceThreshold: Double) {
    RUNNING(2.0),
    CYCLING(6.0),
    UNKNOWN(0.0),
}
