/*
 * Each getter returns the DAO's stored list for a kind and an event id at once. In the
 * repository's scope, it also fetches a fresh list from the backend and saves it under the same
 * kind and id.
 */
package repository

import androidx.lifecycle.LiveData
import database.EventInfoDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import nu.veldezo.event_core.data.model.ContactInfo
import nu.veldezo.event_core.data.model.CountryCount
import nu.veldezo.event_core.data.model.SocialLink
import util.checkResult
import util.result

/** The event's social links, contact rows and participants per country: stored, and fetched again. */
class EventInfoRepository(private val backend: Backend, private val dao: EventInfoDao, private val scope: CoroutineScope) {
    /**
     * The kind string keys the stored rows, so each getter uses its own kind.
     */
    fun getSocialLinks(eventId: Long) = fetch("social_link", eventId, SocialLink::class.java) { backend.getSocialLinks(eventId) }

    fun getContactInfo(eventId: Long) = fetch("contact_info", eventId, ContactInfo::class.java) { backend.getContactInfo(eventId) }

    fun getCountryCounts(eventId: Long) = fetch("country_count", eventId, CountryCount::class.java) { backend.getCountryCounts(eventId) }

    private fun <T : Any> fetch(kind: String, eventId: Long, type: Class<T>, call: suspend () -> List<T>): LiveData<List<T>> {
        // The fetch runs in the background; the caller gets the stored list right away, without
        // waiting for it.
        scope.launch { result { dao.saveList(kind, eventId, call()) }.checkResult() }
        return dao.getList(kind, eventId, type)
    }
}
