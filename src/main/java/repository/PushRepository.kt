package repository

import database.NotificationDao
import nu.veldezo.event_core.data.model.Notification
import nu.veldezo.shared.data.model.Page
import util.checkResult
import util.dataOrNull
import util.result

class PushRepository(private val backend: Backend, val notificationDao: NotificationDao) {
    /** Fetches the first page of notifications into the store; null when the call fails. */
    suspend fun getFirstPage(): Page<Notification>? = getNotifications(null)?.also { notificationDao.saveNotifications(it.items) }

    /** Fetches the page of notifications that [pageToken] names (the first page for null); null when the call fails. */
    suspend fun getNotifications(pageToken: String?): Page<Notification>? =
        result { backend.getNotifications(pageToken) }.also { it.checkResult() }.dataOrNull()

    suspend fun markAllAsRead() = result { backend.markAllAsRead() }.checkResult()

    suspend fun registerPushEvent(eventId: Long) = result { backend.registerPushEvent(eventId) }
}
