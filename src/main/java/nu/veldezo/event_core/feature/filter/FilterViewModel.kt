package nu.veldezo.event_core.feature.filter

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import filterdata.FilterSection
import nu.veldezo.event_core.data.model.FilterOption
import nu.veldezo.event_core.data.model.Sport
import repository.EventInfoRepository
import theme.ThemeColors
import java.time.Instant
import java.time.ZoneOffset

/** The filter screen: its filters, the choices made (shown in one line), and the countries to pick from. */
class FilterViewModel(eventInfoRepository: EventInfoRepository) : BaseViewModel() {
    /** The rows: the date and sport sections, then the toggle options. */
    val filters = listOf(
        FilterSection(DATE),
        FilterSection("sport", listOf(Sport.RUNNING, Sport.CYCLING).map { FilterOption(it.name) }),
        FilterOption("FAVOURITES", toggle = true),
    )
    val countryCounts = eventInfoRepository.getCountryCounts(ThemeColors.eventId())

    /** The keys of the sections shown open. */
    val expanded = mutableSetOf<String>()
    val date = MutableLiveData<String?>()
    val country = MutableLiveData<String?>()
    val options = MutableLiveData(setOf<String>())
    val chosen = MediatorLiveData<String>().apply {
        listOf(date, country, options).forEach { source ->
            addSource(source) { value = (listOfNotNull(date.value, country.value) + options.value!!).joinToString(", ") }
        }
    }

    fun toggle(key: String) {
        if (!expanded.remove(key)) expanded += key
    }

    fun select(value: String, selected: Boolean?) {
        val now = options.value!!
        options.value = if (selected ?: (value !in now)) now + value else now - value
    }

    /** Takes the date a date picker gives (UTC milliseconds at its start). */
    fun pickDate(millis: Long) {
        date.value = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate().toString()
    }

    companion object {
        const val DATE = "date"
    }
}
