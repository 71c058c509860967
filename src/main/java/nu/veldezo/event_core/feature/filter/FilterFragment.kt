/*
 * Gives the filter list the view model's rows and shows the joined choices line. It also opens a
 * country picker fed with the latest country counts. Date picking goes through pickDate, which the
 * adapter receives as its callback.
 */
package nu.veldezo.event_core.feature.filter

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.MaterialDatePicker
import com.mylaps.eventapp.brooklynmarathon.R
import countries.CountPickerFragment
import nu.veldezo.event_core.component

/** The filter screen: date, sport and toggle filters, and a country picked from the participants' countries. */
class FilterFragment : Fragment(R.layout.fragment_filter) {
    val viewModel: FilterViewModel by viewModels { component.viewModelFactory(arguments) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val chosen = ViewCompat.requireViewById<TextView>(view, R.id.chosen)
        val country = ViewCompat.requireViewById<View>(view, R.id.country)
        ViewCompat.requireViewById<RecyclerView>(view, R.id.filters).adapter = FilterAdapter(viewModel.filters, viewModel, ::pickDate)
        viewModel.chosen.observe(viewLifecycleOwner) { chosen.text = it }
        // No click listener is set until the counts arrive, and each emission replaces it, so the
        // picker always gets the latest counts.
        viewModel.countryCounts.observe(viewLifecycleOwner) { counts ->
            country.setOnClickListener {
                CountPickerFragment().apply {
                    this.counts = counts
                    // The chosen country goes into the view model, which updates the chosen line,
                    // and then the picker closes.
                    onCountrySelected = {
                        viewModel.country.value = it
                        dismiss()
                    }
                }.show(childFragmentManager, null)
            }
        }
    }

    private fun pickDate(picker: MaterialDatePicker<Long>) {
        // The selected UTC milliseconds go to the view model's pickDate, which stores them as a
        // date string.
        picker.addOnPositiveButtonClickListener(viewModel::pickDate)
        picker.show(childFragmentManager, null)
    }
}
