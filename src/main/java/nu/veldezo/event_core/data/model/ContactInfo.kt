package nu.veldezo.event_core.data.model

/** A way to contact the event's organiser: a mail, phone or web address. */
class ContactInfo(@JvmField val url: String)
