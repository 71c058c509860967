/*
 * Robolectric tests for the timeline list. LaunchedApp runs the app against a local backend whose
 * timeline has 23 rows. The TimelineViewModel's rows are fed into an ActivityAdapter, and the
 * tests check row types and texts, link and tracking clicks, pull-to-refresh, recycling, and
 * feature flags. One test instead checks item decorations on a RatioLayoutManager list. Several
 * tests address rows by position, so they depend on the order of the backend's timeline.
 */
package activityfeed

import adapters.SponsorAdapter
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.listitems.LeftSpacingDecoration
import app.listitems.ShortcutDividerDecoration
import app.listitems.SpacingDecoration
import com.mylaps.eventapp.brooklynmarathon.R
import features.FeatureFlags
import nu.veldezo.event_core.LaunchedApp
import nu.veldezo.event_core.components.ProgressRing
import nu.veldezo.event_core.components.RatioLayoutManager
import nu.veldezo.event_core.data.model.Sponsor
import nu.veldezo.event_core.feature.timeline.TimelineViewModel
import nu.veldezo.event_core.global.Feature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.time.ZonedDateTime

/** The timeline screen and its rows. */
@RunWith(RobolectricTestRunner::class)
class ActivityAdapterTest {
    /**
     * Lazy, so the app starts only when a test first uses it. Because close reads it, every test
     * ends up with a launched app.
     */
    private val launched by lazy { LaunchedApp() }
    /**
     * The four empty lambdas are the adapter's callbacks. Click behaviour is tested on the real
     * screen instead.
     */
    private val adapter = ActivityAdapter({}, {}, {}, {})
    private lateinit var list: RecyclerView

    @After
    fun close() {
        // FeatureFlags.current is global and one test clears it, so every Feature is switched back
        // on after each test.
        FeatureFlags.current = FeatureFlags.Flags(Feature.values().toSet())
        launched.close()
    }

    /** Shows the stand-in's timeline in a list. */
    private fun show() {
        // The view model comes from the app's own factory, so it reads the timeline from the same
        // backend.
        val viewModel = launched.app.component.viewModelFactory().create(TimelineViewModel::class.java)
        // observeForever needs no lifecycle owner. Each emission replaces all of the adapter's
        // rows.
        viewModel.timeline.observeForever {
            adapter.items.clear()
            adapter.items.addAll(it)
            adapter.notifyDataSetChanged()
        }
        // A height of 20000 px lets all 23 rows lay out at once, so
        // findViewHolderForAdapterPosition finds each of them.
        list = host(RecyclerView(launched.app).apply { layoutManager = LinearLayoutManager(context) }, 20000)
        list.adapter = adapter
        // Waits until the backend's rows have arrived and all 23 are laid out.
        launched.waitFor { list.childCount == 23 }
    }

    /**
     * Makes the view the whole content of a new activity at the given size, so layout runs on real
     * dimensions.
     */
    private fun host(view: RecyclerView, height: Int, width: Int = LayoutParams.MATCH_PARENT) = view.also {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().setContentView(it, LayoutParams(width, height))
    }

    /**
     * Advances the main looper's clock by ms and runs the work posted in that time, such as layout
     * and animation frames.
     */
    private fun frame(ms: Long = 50) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun timelineShowsEveryRowType() {
        show()
        // All 23 holders have different classes, so every row is of a different type.
        assertEquals(23, (0 until 23).map { list.findViewHolderForAdapterPosition(it)!!.javaClass }.toSet().size)
        val texts = launched.visibleTexts(list)
        listOf("Race day", "Finished", "All updates", "Your race", "Earlier", "Results", "Share", "Live tracking", "Analyze activity")
            .forEach { assertTrue(it, it in texts) }
    }

    @Test
    fun aPullOnTheTimelineScreenShowsTheChange() {
        launched.navController.navigate(R.id.timeline)
        launched.waitFor { "Race day" in launched.visibleTexts() }
        // Changes the first timeline row on the backend, so only a refetch can show the new title.
        launched.backend.list("timeline")[0].put("title", "Start moved to ten")
        // The swipe gesture is skipped: the private listener field is read by reflection and
        // called directly, which starts the same refresh as a pull.
        val pull = launched.activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        launched.waitFor { "Start moved to ten" in launched.visibleTexts() }
    }

    /**
     * A 4000 dp tall screen lays out every row, so all positions can be found without scrolling.
     */
    @Test
    @Config(qualifiers = "h4000dp")
    fun timelineClicksOpenTheirLinksAndLiveClicksOpenTracking() {
        launched.navController.navigate(R.id.timeline)
        launched.waitFor { "Race day" in launched.visibleTexts() }
        // Takes the next activity the app started and gives its URL, or null when none was
        // started.
        fun opened() = shadowOf(launched.app).nextStartedActivity?.dataString
        fun row(position: Int) = launched.activity.findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(position)!!.itemView
        launched.tap("Water at every 5 km")
        // This row has no link, so nothing is opened.
        assertNull(opened())
        launched.tap("Race day")
        assertEquals("https://harbourrun.example/news", opened())
        launched.tap("Results")
        assertEquals("https://harbourrun.example/results", opened())
        // Row 16 holds a nested list, and its first item opens a link.
        row(16).findViewById<RecyclerView>(R.id.list).getChildAt(0).performClick()
        assertEquals("https://citysports.example", opened())
        // the finished state button leaves the tap to its row
        assertFalse(row(1).findViewById<View>(R.id.button).isClickable)
        // Rows 10, 19 and 20 each open tracking. Going back and waiting for the list resets the
        // screen for the next row.
        for ((position, button) in listOf(10 to R.id.liveButton, 19 to R.id.actionButton, 20 to R.id.actionButton)) {
            row(position).findViewById<View>(button).performClick()
            assertEquals("tracking", launched.destinationName())
            launched.navController.popBackStack()
            launched.waitFor { "Race day" in launched.visibleTexts() }
        }
    }

    @Test
    fun recycledRowsDropTheirImageAndStopTicking() {
        val now = ZonedDateTime.now()
        // Rows 12 and 13 get a start 10 s ago and an expected finish in 100 s, so their progress
        // rings move while the test runs.
        for (i in 12..13) launched.backend.state.getJSONArray("timeline").getJSONObject(i).getJSONObject("participant")
            .put("start", now.minusSeconds(10).toString()).put("expectedFinish", now.plusSeconds(100).toString())
        show()
        // A known drawable that leaving the screen must clear.
        val image = row(0).findViewById<ImageView>(R.id.image).apply { setImageDrawable(ColorDrawable(Color.RED)) }
        val rings = (12..13).map { row(it).findViewById<ProgressRing>(R.id.progress) }
        // Sleeps a real 1.1 s because the start times are wall-clock times, then runs 1000 ms of
        // looper time so the rings can update.
        fun tick() = Thread.sleep(1100).also { frame(1000) }.let { rings.map { it.progress } }
        val bound = rings.map { it.progress }
        // Each tick covers 1.1 s of the rows' 110 s span, and the ring must rise by more than 0.5.
        tick().zip(bound).forEach { (later, before) -> assertTrue("$before -> $later", later > before + 0.5f) }

        // the screen is left
        (list.parent as ViewGroup).removeView(list)
        // One frame lets the rows react to the list leaving the window.
        frame()
        assertNull(image.drawable)
        val recycled = rings.map { it.progress }
        // A further tick must leave the rings where they were.
        assertEquals(recycled, tick())
    }

    @Test
    fun liveButtonsHideWithoutTheFeature() {
        // An empty flag set turns every Feature off until close restores them.
        FeatureFlags.current = FeatureFlags.Flags(emptySet())
        show()
        assertEquals(View.GONE, row(10).findViewById<View>(R.id.liveButton).visibility)
        assertEquals(View.GONE, row(19).findViewById<View>(R.id.actionButton).visibility)
        assertEquals(View.GONE, row(20).findViewById<View>(R.id.actionButton).visibility)
        // Row 17's action button stays visible, so only the tracking buttons are hidden.
        assertEquals(View.VISIBLE, row(17).findViewById<View>(R.id.actionButton).visibility)
    }

    @Test
    fun decorationsSpaceAllButTheFirstItemOfARatioList() {
        val context = launched.app
        // With the 0.5f argument each child is half of the 400 px width, 200 px, as the next
        // assertion checks.
        val sponsors = host(RecyclerView(context).apply { layoutManager = RatioLayoutManager(context, 0, 0.5f, false) }, 100, 400)
        sponsors.adapter = SponsorAdapter {}.apply { items = List(3) { Sponsor("Sponsor $it", null) } }
        frame()
        assertEquals(listOf(200, 200), (0..1).map { sponsors.getChildAt(it).width })
        val spacing = context.resources.getDimensionPixelSize(R.dimen.spacing_general_small)
        for (decoration in listOf(SpacingDecoration(spacing), LeftSpacingDecoration(spacing), ShortcutDividerDecoration(sponsors))) {
            // Collects the offsets of the first two children from each decoration.
            val offsets = (0..1).map { i -> Rect().also { decoration.getItemOffsets(it, sponsors.getChildAt(i), sponsors, RecyclerView.State()) } }
            // Each decoration leaves the first item without offsets and gives the second only a
            // left inset of spacing.
            assertEquals(listOf(Rect(), Rect(spacing, 0, 0, 0)), offsets)
        }
    }
}
