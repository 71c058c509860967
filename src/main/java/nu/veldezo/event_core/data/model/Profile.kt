package nu.veldezo.event_core.data.model

/** The signed-in user's profile. */
data class Profile(
    val email: String,
    @JvmField val participant: Participant?,
    @JvmField val eventSettings: EventSettings?,
    val country: String?,
    val dateOfBirth: String?,
)
