package repository

import util.result

class TimelineRepository(private val backend: Backend) {
    /** The timeline's rows as the backend has them now. */
    suspend fun getTimeline() = result { backend.getTimeline() }
}
