package nu.veldezo.event_core

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import com.mylaps.eventapp.brooklynmarathon.R
import nu.veldezo.event_core.feature.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The app as a user starts it: the backend stand-in running with [seed], the app pointed at it,
 * MainActivity launched (signed in as [account]), and [destination] (a destination id's name) opened as a deep link would.
 */
class LaunchedApp(seed: String = File("stubs/backend/seed.json").readText(), destination: String? = null, account: String? = null) {
    val backend = BackendServer(seed)
    val app = RuntimeEnvironment.getApplication() as App
    val controller = run {
        app.component.backendUrl = backend.start()
        // signed in as the sign-in library keeps it
        account?.let { app.getSharedPreferences("sportid", Context.MODE_PRIVATE).edit().putString("account", it).commit() }
        Robolectric.buildActivity(MainActivity::class.java).setup()
    }
    val activity: MainActivity get() = controller.get()
    val navController: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).navController

    init {
        destination?.let { navController.navigate(app.resources.getIdentifier(it, "id", app.packageName)) }
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the app run (the stand-in answers on other threads, the clock moves on) until [condition] holds. */
    fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            if (condition()) return
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        throw AssertionError("timed out on a screen showing ${visibleTexts()}")
    }

    fun destinationName(): String = app.resources.getResourceEntryName(navController.currentDestination!!.id)

    fun visibleTexts(view: View = activity.window.decorView): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The fragment shown last: the destination's screen, or a sheet over it. */
    val shown: Fragment
        get() = (activity.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).childFragmentManager.fragments.last()

    /** Taps the view that shows [text] under [root] (or its clickable row), then idles. */
    fun tap(text: String, root: View = shown.requireView()) {
        fun find(view: View): View? = if (view is TextView && view.text.toString() == text) view
            else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        val view = find(root)!!
        (generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } ?: view).performClick()
        idle()
    }

    fun close() {
        controller.pause().stop().destroy()
        backend.stop()
    }
}
