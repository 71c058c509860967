/*
 * Serves races from the local store while refreshing it from the backend in scope. Each getter
 * launches a fetch and returns the store's LiveData straight away.
 */
package repository

import androidx.lifecycle.LiveData
import database.RaceDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import nu.veldezo.event_core.data.model.Race
import util.checkResult
import util.result

class RaceRepository(private val backend: Backend, val raceDao: RaceDao, private val scope: CoroutineScope) {
    /** The stored races, fetched again from the backend. */
    fun getRaces(): LiveData<List<Race>> {
        scope.launch { result { raceDao.saveRaces(backend.getRaces()) }.checkResult() }
        return raceDao.getRaces()
    }

    fun getRace(id: Long): LiveData<Race?> {
        // A response without a body leaves the store as it was.
        scope.launch { result { backend.getRace(id).body()?.let { raceDao.saveRaces(listOf(it)) } }.checkResult() }
        return raceDao.getRace(id)
    }
}
