/*
 * Holds analytics events, their kinds of payload and user properties as plain values.
 */
package tracking

/** An analytics event. */
class TrackingEvent(val name: String, val data: TrackingData)

sealed class TrackingData {
    data class Social(val name: String) : TrackingData()

    class ProfileData : TrackingData()
}

class UserProperty(val name: String, val value: String)
