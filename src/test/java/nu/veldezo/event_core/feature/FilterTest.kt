/*
 * Tests the filter feature in two ways: through a FilterViewModel built on its own, and through
 * the filter screen of a launched app. toggle taps a section header, then reports whether the
 * section's content is visible and which drawable the header's expand icon was created from. The
 * viewModel property asks ViewModelProvider for the instance stored for the shown fragment. Later
 * taps use the screen's child fragments for the country picker and the date picker.
 */
package nu.veldezo.event_core.feature

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.datepicker.MaterialDatePicker
import com.mylaps.eventapp.brooklynmarathon.R
import nu.veldezo.event_core.LaunchedApp
import nu.veldezo.event_core.feature.filter.FilterViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The filter screen, its choices and its country count picker. */
@RunWith(RobolectricTestRunner::class)
class FilterTest {
    private lateinit var launched: LaunchedApp

    @After
    fun close() = launched.close()

    private val screen get() = launched.shown

    private val viewModel get() = ViewModelProvider(screen).get(FilterViewModel::class.java)

    /** Taps a section's header: gives whether its content then shows, and the icon's drawable. */
    private fun toggle(header: String, contentId: Int): Pair<Boolean, Int> {
        launched.tap(header)
        val content = screen.requireView().findViewById<View>(contentId)
        // The icon is looked up from the content's parent, so each section's header and content
        // must share one parent view.
        return content.isVisible to shadowOf((content.parent as View).findViewById<ImageView>(R.id.expandIcon).drawable).createdFromResId
    }

    @Test
    fun choicesAreKeptAndShownInOneLine() {
        launched = LaunchedApp()
        // The model comes from the app's factory. The empty forever-observer keeps chosen active,
        // so it updates without a screen.
        val model = launched.app.component.viewModelFactory().create(FilterViewModel::class.java)
        model.chosen.observeForever {}
        // null turns an option the other way round, true and false set it
        listOf("RUNNING" to null, "FAVOURITES" to null, "RUNNING" to null, "CYCLING" to true, "CYCLING" to true, "FAVOURITES" to false)
            .forEach { (value, selected) -> model.select(value, selected) }
        // After the selections above, only CYCLING remains. RUNNING flips on and then off, CYCLING
        // is set true twice and stays on, and FAVOURITES flips on and is then set false.
        model.pickDate(1714521600000)
        model.country.value = "NL"
        // chosen joins the formatted date, the country and the chosen options with commas, in that
        // order.
        assertEquals("2024-05-01, NL, CYCLING", model.chosen.value)
        listOf("date", "sport", "date").forEach(model::toggle)
        // Toggling date twice closes it again, so only sport stays expanded.
        assertEquals(setOf("sport"), model.expanded)
    }

    @Test
    fun sectionsOpenAndShutAndChoicesAreShown() {
        launched = LaunchedApp(destination = "filterFragment")
        for ((header, content, key) in listOf(Triple("Date", R.id.dateContent, "date"), Triple("Sport", R.id.sportRecycler, "sport"))) {
            // The first tap opens a section with the minus icon and records its key. The second
            // tap shuts it with the plus icon and leaves the set empty.
            assertEquals(true to R.drawable.ic_minus_small, toggle(header, content))
            assertEquals(setOf(key), viewModel.expanded)
            assertEquals(false to R.drawable.ic_plus_small, toggle(header, content))
            assertEquals(emptySet<String>(), viewModel.expanded)
        }
        // The country picker can only list counts once they have loaded.
        launched.waitFor { !viewModel.countryCounts.value.isNullOrEmpty() }
        listOf("Sport", "RUNNING", "FAVOURITES", "Country").forEach { launched.tap(it) }
        // Country opens a child fragment, so NL (12) is searched for in that fragment's view and
        // not in the screen's.
        launched.tap("NL (12)", screen.childFragmentManager.fragments.single().requireView())
        // No date is picked here, so the line starts with the country, followed by the options in
        // the order they were tapped.
        assertEquals("NL, RUNNING, FAVOURITES", screen.requireView().findViewById<TextView>(R.id.chosen).text.toString())
        listOf("Date", "Pick a date").forEach { launched.tap(it) }
        // Pick a date must show a MaterialDatePicker as the screen's only child fragment.
        assertTrue(screen.childFragmentManager.fragments.single() is MaterialDatePicker<*>)
    }
}
