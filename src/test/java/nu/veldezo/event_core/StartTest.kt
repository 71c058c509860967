package nu.veldezo.event_core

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
        println("Screen: ${launched.navController.currentDestination?.label} (${launched.destinationName()})")
        launched.visibleTexts().forEach { println("  $it") }
        assertEquals(destination ?: "profile", launched.destinationName())
        launched.close()
    }
}
