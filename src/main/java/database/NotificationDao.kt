package database

import nu.veldezo.event_core.data.model.Notification

/** Keeps the first page of notifications. */
class NotificationDao(private val db: AppDatabase) {
    fun getNotifications(): List<Notification> = db.list("notification", Notification::class.java)

    /** Replaces the kept notifications. */
    fun saveNotifications(notifications: List<Notification>) {
        db.delete("notification")
        notifications.forEach { db.put("notification", it.id, it) }
    }
}
