/*
 * Opens single destinations of the launched app and checks what they show or start. It covers the
 * about sheet's text, the explore screen tracking a social link before opening it, contact sheet
 * rows starting view intents for their URLs, and both pin pads echoing tapped digits. Each test
 * must assign launched, because the @After method closes it.
 */
package nu.veldezo.event_core.feature

import android.content.Intent
import android.widget.TextView
import com.mylaps.eventapp.brooklynmarathon.R
import nu.veldezo.event_core.LaunchedApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import timber.log.Timber

/** The explore screen, the contact and about sheets with the event information they show, and the pin pads. */
@RunWith(RobolectricTestRunner::class)
class ActionScreensTest {
    private lateinit var launched: LaunchedApp

    @After
    fun close() = launched.close()

    @Test
    fun aboutSheetShowsWhatItIsInjected() {
        launched = LaunchedApp(destination = "aboutBottomSheetFragment")
        // Only the sheet's own view is read, not the screen under it.
        assertEquals(listOf("Version 1.0"), launched.visibleTexts(launched.shown.requireView()))
    }

    @Test
    fun exploreTracksASocialLinkThenOpensIt() {
        val log = mutableListOf<String>()
        // Each log line is stored together with whether an activity had been started by then,
        // which shows the order of tracking and opening.
        val tree = object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                log += "$message, started: ${shadowOf(launched.app).peekNextStartedActivity() != null}"
            }
        }
        launched = LaunchedApp(destination = "explore")
        launched.waitFor { "Facebook" in launched.visibleTexts() }
        Timber.plant(tree)
        launched.tap("Facebook")
        Timber.uproot(tree)
        // started: false shows that the track log came before the link's intent was started.
        assertTrue(log.toString(), "track explore_click_social Social(name=Facebook), started: false" in log)
        val intent = shadowOf(launched.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://facebook.example/harbourrun", intent.action to intent.dataString)
    }

    @Test
    fun contactSheetRowsOpenTheirUrls() {
        launched = LaunchedApp(destination = "contactBottomSheetFragment")
        for ((text, url) in listOf("Instagram" to "https://instagram.example/harbourrun", "tel:+15550100" to "tel:+15550100")) {
            // Each row is waited for before it is tapped. After the tap, the next started
            // activity's data must be exactly that row's URL.
            launched.waitFor { text in launched.visibleTexts(launched.shown.requireView()) }
            launched.tap(text)
            assertEquals(url, shadowOf(launched.app).nextStartedActivity.dataString)
        }
        // a link that no app opens does nothing
        shadowOf(launched.app).checkActivities(true)
        // This test's only requirement for this tap is that it completes without throwing.
        launched.tap("mailto:info@harbourrun.example")
    }

    @Test
    fun eachPinPadShowsTheDigitsTapped() {
        launched = LaunchedApp()
        // Each pad is opened from the profile in turn. Tapping 4, 2 and 7 must leave 427 in that
        // pad's code view.
        for (pad in listOf(R.id.followPinCodeFragment, R.id.settingsPinCodeFragment)) {
            launched.navController.navigate(pad)
            launched.idle()
            listOf("4", "2", "7").forEach { launched.tap(it) }
            assertEquals("427", launched.shown.requireView().findViewById<TextView>(R.id.code).text.toString())
        }
    }
}
