package nu.veldezo.event_core.data.model

data class Participant(
    @JvmField val id: Long,
    @JvmField val eventId: Long,
    val raceId: Long,
    val name: String,
    val isFollowing: Boolean,
    val targetSpeed: Double?,
)
