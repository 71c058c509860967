package nu.veldezo.event_core.data.model

import java.time.ZonedDateTime

/** A timing loop passed by a participant, as detected by GPS. */
class GpsPassing(val timingLoopId: Long, val participantId: Long, val time: ZonedDateTime)
