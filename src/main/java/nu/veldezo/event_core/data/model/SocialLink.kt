package nu.veldezo.event_core.data.model

/** One of the event's social media pages. */
class SocialLink(@JvmField val name: String, @JvmField val url: String)
