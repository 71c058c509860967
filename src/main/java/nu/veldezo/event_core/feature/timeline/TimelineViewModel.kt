package nu.veldezo.event_core.feature.timeline

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import nu.veldezo.event_core.data.model.ListUpdate
import repository.TimelineRepository
import util.checkResult
import util.dataOrNull

/** The timeline's rows, loaded when the screen opens and again on each pull. */
class TimelineViewModel(private val repository: TimelineRepository) : ViewModel() {
    val timeline = MutableLiveData<List<ListUpdate>>()
    val refreshing = MutableLiveData(false)

    init {
        viewModelScope.launch { refresh() }
    }

    /** Loads the timeline again; a failed load keeps the rows shown. */
    suspend fun refresh() {
        refreshing.value = true
        repository.getTimeline().also { it.checkResult() }.dataOrNull()?.let { timeline.value = it }
        refreshing.value = false
    }
}
