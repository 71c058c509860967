package tracking

/** An analytics event. */
class TrackingEvent @JvmOverloads constructor(val name: String, val data: TrackingData, val screen: String? = null)

sealed class TrackingData {
    data class Social(val name: String) : TrackingData()

    data class ProfileData @JvmOverloads constructor(val participantId: Long = 0L, val email: String? = null) : TrackingData()
}

class UserProperty(val name: String, val value: String)
