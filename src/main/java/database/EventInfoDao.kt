package database

import androidx.lifecycle.LiveData

/** What the backend tells about an event (its social links, say), kept as lists of a kind by event. */
class EventInfoDao(private val db: AppDatabase) {
    fun <T> getList(kind: String, eventId: Long, type: Class<T>): LiveData<List<T>> = db.observe { db.list<T>(kind, type, eventId) }

    fun saveList(kind: String, eventId: Long, items: List<Any>) {
        db.delete(kind, eventId)
        items.forEachIndexed { index, item -> db.put(kind, "$eventId/$index", item, eventId) }
    }
}
