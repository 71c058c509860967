package nu.veldezo.event_core.feature.notifications

import androidx.annotation.StringRes
import com.mylaps.eventapp.brooklynmarathon.R

/** The headers of the notification groups: from the last hour, and before it. */
enum class NotificationHeader(@StringRes val title: Int) {
    RECENT(R.string.notifications_recent),
    EARLIER(R.string.notifications_earlier),
}
