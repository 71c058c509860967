package repository

import database.LivePassingDao
import nu.veldezo.event_core.data.model.GpsPassing
import util.result

class PassingRepository(private val backend: Backend, val livePassingDao: LivePassingDao) {
    /** Sends a passing; a registered one is stored with the race's live passings. */
    suspend fun sendPassing(passing: GpsPassing) = result {
        backend.sendPassing(passing).body()?.also { livePassingDao.savePassings(listOf(it)) }
    }

    suspend fun refreshPassings(raceId: Long) = result { livePassingDao.savePassings(backend.getPassings(raceId)) }
}
