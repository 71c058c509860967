/*
 * Keeps participants in the local store and refreshes it from the backend. Reads return the
 * store's LiveData, and every fetch writes into the store so observers pick up new rows.
 */
package repository

import androidx.lifecycle.LiveData
import database.ParticipantDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import nu.veldezo.event_core.data.model.Participant
import util.checkResult
import util.result

class ParticipantRepository(private val backend: Backend, val participantDao: ParticipantDao, private val scope: CoroutineScope) {
    fun getParticipant(id: Long): LiveData<Participant> {
        // The fetch runs in scope without being awaited. A failure is only logged by checkResult,
        // and an empty body saves nothing.
        scope.launch { result { backend.getParticipant(id).body()?.let { participantDao.saveParticipants(listOf(it)) } }.checkResult() }
        return participantDao.getParticipant(id)
    }

    suspend fun toggleFollow(participant: Participant) = result { participantDao.saveParticipants(listOf(backend.toggleFollow(participant.id))) }

    /** Fetches the participants of a race into the store. */
    suspend fun refreshParticipants(raceId: Long) = result { participantDao.saveParticipants(backend.getParticipants(raceId)) }
}
