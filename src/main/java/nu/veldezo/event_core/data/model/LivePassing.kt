package nu.veldezo.event_core.data.model

import java.time.ZonedDateTime

/** A passing registered by the backend. */
data class LivePassing(val id: Long, val raceId: Long, val participantId: Long, val timingLoopId: Long, val time: ZonedDateTime)
