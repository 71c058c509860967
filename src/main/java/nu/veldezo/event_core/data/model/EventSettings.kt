package nu.veldezo.event_core.data.model

import androidx.core.app.NotificationManagerCompat
import notification.isChannelEnabled

/** What the user allows for the event: GPS tracking, the newsletter, and which notifications. */
data class EventSettings(
    val gpsTrackingEnabled: Boolean?,
    val eventId: Long?,
    @JvmField val newsletterOptIn: Boolean,
    val eventUpdates: Boolean,
    val liveTrackingUpdates: Boolean,
) {
    fun isPushAllowed(notificationManager: NotificationManagerCompat) = notificationManager.isChannelEnabled("general")

    fun isLiveTrackingAllowed(notificationManager: NotificationManagerCompat) = notificationManager.isChannelEnabled("live_tracking")
}
