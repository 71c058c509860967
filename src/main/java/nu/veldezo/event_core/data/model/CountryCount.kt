package nu.veldezo.event_core.data.model

/** How many of the event's participants come from a country (its code). */
class CountryCount(@JvmField val country: String, val count: Int)
