package nu.veldezo.event_core.data.model

/** A filter choice; a [toggle] one is switched on and off. */
class FilterOption(@JvmField val value: String, val toggle: Boolean = false)
