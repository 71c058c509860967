package filterdata

import nu.veldezo.event_core.data.model.FilterOption

/** A section of the filter screen that opens and shuts: the date section, or one listing [options]. */
class FilterSection(@JvmField val key: String, val options: List<FilterOption> = emptyList())
