/*
 * An event in the global profile's list, keyed by its id.
 */
package nu.veldezo.event_core.data.model

data class Event(val id: Long, val name: String, val isFavourite: Boolean)
