/*
 * Bottom sheet listing one text row per country count.
 */
package countries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import app.ui.actions.ActionClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mylaps.eventapp.brooklynmarathon.R
import nu.veldezo.event_core.data.model.CountryCount
import util.addRow

/** Lists the [counts] it is given, one row each; a tapped row's country goes to [onCountrySelected]. */
class CountPickerFragment : BottomSheetDialogFragment() {
    /**
     * Set these before the view is created; rows are built once from counts in onCreateView.
     */
    @JvmField var counts: List<CountryCount> = emptyList()
    @JvmField var onCountrySelected: (String) -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_list, container, false).apply {
            val list = ViewCompat.requireViewById<ViewGroup>(this, R.id.list)
            // Each row shows the country with its count and gets an ActionClickListener for this
            // fragment and that CountryCount.
            counts.forEach { list.addRow(getString(R.string.country_count, it.country, it.count)).setOnClickListener(ActionClickListener(this@CountPickerFragment, it)) }
        }
}
