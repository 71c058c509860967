package nu.veldezo.event_core.data.model

/** What a push notification opens. */
enum class NotificationAction { GENERAL, LIVE_TRACKING }
