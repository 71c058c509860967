package notification

import android.app.NotificationManager
import androidx.core.app.NotificationManagerCompat

/** Whether the system lets the app post to the channel (a channel not made yet counts as on). */
fun NotificationManagerCompat.isChannelEnabled(channelId: String): Boolean =
    areNotificationsEnabled() && getNotificationChannel(channelId)?.importance != NotificationManager.IMPORTANCE_NONE
