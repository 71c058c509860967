/*
 * Wraps the backend's event calls in result, so failures come back as a Res.Failure; a successful
 * favourite toggle also publishes the event the backend returns through changedEvent.
 */
package repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import nu.veldezo.event_core.data.model.Event
import util.result

class EventRepository(private val backend: Backend) {
    private val mutableChangedEvent = MutableLiveData<Event>()

    /** The last event whose favourite state changed. */
    val changedEvent: LiveData<Event> = mutableChangedEvent

    suspend fun getEvents() = result { backend.getEvents() }

    suspend fun toggleFavourite(event: Event) = result { backend.toggleFavourite(event.id).also { mutableChangedEvent.value = it } }
}
