package nu.veldezo.event_core.data.model

import java.time.ZonedDateTime

/** A message the event sent to the user. */
data class Notification(val id: Long, val title: String, val message: String, val createdAt: ZonedDateTime)
