package nu.veldezo.event_core

import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starts the app (the README's start command runs this, with -Ddestination=id to open one). */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun showsTheStartDestination() {
        val destination = System.getProperty("destination")?.takeIf { it.isNotBlank() }
        val launched = LaunchedApp(destination = destination)
        // a moment for the stand-in's answers
        runCatching { launched.waitFor { false } }
        println("Screen: ${launched.navController.currentDestination?.label} (${launched.destinationName()})")
        // a sheet shows in a window of its own, over the screen
        val sheet = (launched.shown as? DialogFragment)?.dialog?.window?.decorView
        (launched.visibleTexts() + sheet?.let { launched.visibleTexts(it) }.orEmpty()).forEach { println("  $it") }
        assertEquals(destination ?: "profile", launched.destinationName())
        launched.close()
    }
}
