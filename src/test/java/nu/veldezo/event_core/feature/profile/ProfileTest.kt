/*
 * Drives the profile screen and the screens it leads to in a launched app. Extension helpers do
 * the repeated steps. They pop the back stack and idle, fetch the ProfileFragment's view model,
 * and sign in by running the LoginActivity that the login row starts and returning its result.
 * Others confirm the newest alert dialog and plant a Timber tree that collects tracked event
 * names. The tests cover account creation, sign-in and logout, event and global profiles, activity
 * results for email changes and registration, and how push intents and notification channels reach
 * the backend.
 */
package nu.veldezo.event_core.feature.profile

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AlertDialog
import androidx.core.content.getSystemService
import androidx.navigation.findNavController
import com.mylaps.eventapp.brooklynmarathon.R
import app.settings.SettingsActionListener
import app.ui.profile.EmailResultCallback
import backup.BackupPreferences
import kotlinx.coroutines.runBlocking
import nu.veldezo.event_core.AppComponent
import nu.veldezo.event_core.LaunchedApp
import nu.veldezo.event_core.feature.main.MainActivity
import nu.veldezo.sportid.login.LoginActivity
import nu.veldezo.sportid.register.RegisterActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import theme.ThemeColors
import timber.log.Timber
import util.Res

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val ann = "ann@example.com"

    /**
     * popBackStack's result is returned, and the main looper is idled so the destination below is
     * shown before the next step.
     */
    private fun LaunchedApp.back() = navController.popBackStack().also { idle() }

    private fun LaunchedApp.viewModel() = (shown as ProfileFragment).viewModel()

    /** Signs in through the sign-in stand-in, as the login row starts it. */
    private fun LaunchedApp.signIn() {
        tap("Log in")
        val started = shadowOf(activity).nextStartedActivityForResult
        // The intent the login row started for a result is built into a real LoginActivity. The
        // activity's content is read by position: the first child takes the email and the second
        // submits it.
        val login = Robolectric.buildActivity(LoginActivity::class.java, started.intent).setup().get()
        (login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).run {
            (getChildAt(0) as EditText).setText(ann)
            getChildAt(1).performClick()
        }
        // The login's result code and intent are delivered to the main activity as the answer to
        // the request it started.
        shadowOf(activity).receiveResult(started.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)
    }

    /**
     * Presses the positive button of the newest dialog. Callers use it right after a tap that asks
     * for confirmation.
     */
    private fun LaunchedApp.answerDialog() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    /** Keeps the tracked event names, with whether registration had started when each came. */
    private fun LaunchedApp.tracked() = mutableListOf<Pair<String, Boolean>>().also { tracked ->
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
                // A track line carries the event name as its second word. The flag records whether
                // an activity was already waiting to be started for a result.
                if (message.startsWith("track")) tracked += message.split(" ")[1] to (shadowOf(activity).peekNextStartedActivityForResult() != null)
            }
        })
    }

    @Test
    fun createAccountSignInNewsletterOnceAndLogout() {
        val launched = LaunchedApp()
        val tracked = launched.tracked()
        launched.tap("Create account")
        // The tap is tracked before any activity is started for a result, so its flag is false.
        assertEquals(listOf("profile_click_create_account" to false), tracked)
        val register = shadowOf(launched.activity).nextStartedActivityForResult.intent
        // The started intent targets RegisterActivity, and its boolean extra is true.
        assertEquals(RegisterActivity::class.java.name to true, register.component!!.className to register.getBooleanExtra("extra_uses_poe_editor", false))

        // The newsletter opt-in is cleared on the first stored profile before signing in, which is
        // what brings up the sheet.
        launched.backend.list("profiles")[0].getJSONObject("eventSettings").put("newsletterOptIn", false)
        launched.signIn()
        // no newsletter opt-in: the sheet opens once for the event
        launched.waitFor { launched.destinationName() == "newsletterBottomSheetFragment" }
        launched.back()
        launched.viewModel().refresh()
        launched.waitFor { launched.viewModel().refreshing.value == false }
        // After the sheet is dismissed, a refresh leaves the screen on profile.
        assertEquals("profile", launched.destinationName())

        launched.tap("Log out")
        launched.answerDialog()
        launched.waitFor { "Create account" in launched.visibleTexts() }
        // Logging out deletes the profile on the backend, clears the stored account and records
        // exactly one deleted push token.
        assertTrue(launched.backend.list("profiles").isEmpty())
        assertNull(launched.app.component.userSessionStore.account)
        assertEquals(1, launched.backend.list("deletedPushTokens").size)
        // The backup identifier read after the first logout must be the same after a second
        // sign-in and logout.
        val identifier = BackupPreferences.uniqueIdentifier!!
        // signing in again makes a new profile, which goes on to its setup
        launched.signIn()
        launched.waitFor { launched.destinationName() == "profileSetupFragment" }
        launched.back()
        launched.tap("Log out")
        launched.answerDialog()
        launched.waitFor { "Create account" in launched.visibleTexts() }
        assertEquals(identifier, BackupPreferences.uniqueIdentifier)
        launched.close()
    }

    @Test
    fun eventProfileControlsAndLatestActivity() {
        // The account is set in preferences before launch, so the event profile loads without the
        // sign-in flow.
        val launched = LaunchedApp(account = ann)
        launched.waitFor { "Ann passed Halfway" in launched.visibleTexts() }
        assertFalse("Ann started" in launched.visibleTexts())
        val tracked = launched.tracked()
        // Each row must open its destination and is popped again afterwards. The row showing the
        // email opens editProfile, the same destination as the Edit profile row.
        mapOf("Settings" to "settingsFragment", "Show my QR code" to "profileQrBottomSheetFragment", "Edit profile" to "editProfile",
            "Notifications" to "notifications", "Explore" to "explore", ann to "editProfile", "Find participants" to "findParticipantsFragment").forEach { (row, destination) ->
            launched.tap(row)
            assertEquals(destination, launched.destinationName())
            launched.back()
        }
        // Of all the rows tapped, only the QR code row is tracked.
        assertEquals(listOf("profile_click_show_qr" to false), tracked)
        launched.tap("Share")
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(launched.activity).nextStartedActivity.action)
        launched.tap("Ann Runner")
        val arguments = launched.navController.currentBackStackEntry!!.arguments!!
        // The participant row navigates with participantId 7 and eventId 1 as arguments.
        assertEquals(listOf(7L, 1L), listOf(arguments.getLong("participantId"), arguments.getLong("eventId")))
        launched.back()
        // When the backend's activity list is empty, a refresh removes the whole Latest activity
        // section.
        launched.backend.state.put("activity", JSONArray())
        launched.viewModel().refresh()
        launched.waitFor { "Latest activity" !in launched.visibleTexts() }
        // a backend answering with errors
        val failing = AppComponent(launched.app).apply { backendUrl = launched.app.component.backendUrl + "none/" }
        // The second component points at a path the backend does not serve, but it reads the same
        // stored profile. Both the load and the settings update fail.
        runBlocking {
            val profile = failing.profileRepository.profileDao.getProfile()!!
            assertTrue(failing.profileRepository.loadProfile() is Res.Failure)
            assertTrue(failing.settingsRepository.updateEventSettings(profile.eventSettings) is Res.Failure)
            // A failed load must leave the locally stored profile in place.
            assertNotNull(failing.profileRepository.profileDao.getProfile())
        }
        launched.close()
    }

    @Test
    fun globalProfileEventsAndFavourites() {
        val launched = LaunchedApp()
        ThemeColors.event = -1
        launched.signIn()
        // Waits for the signed-in profile's event list before checking that the empty message is
        // absent.
        launched.waitFor { "City Half Marathon" in launched.visibleTexts() }
        assertFalse("No events yet" in launched.visibleTexts())
        launched.tap("Favorites")
        assertEquals("favoritesFragment", launched.destinationName())
        launched.back()
        // removing a favourite asks first
        launched.tap("★")
        // The event is still a favourite until the dialog is confirmed.
        assertTrue(launched.backend.list("events")[0].getBoolean("isFavourite"))
        launched.answerDialog()
        launched.waitFor { !launched.backend.list("events")[0].getBoolean("isFavourite") }
        // Once the backend holds no events, a refresh shows the empty message.
        launched.backend.state.put("events", JSONArray())
        launched.viewModel().refresh()
        launched.waitFor { "No events yet" in launched.visibleTexts() }
        launched.close()
    }

    @Test
    fun signInResults() {
        val launched = LaunchedApp(account = ann)
        val fragment = launched.shown as ProfileFragment
        fun result(code: Int, email: String?) = ActivityResult(code, Intent().putExtra("extra_email", email))
        // Kind 0 with OK but no email, and kind 1 with a cancel, both leave the screen on profile.
        EmailResultCallback(fragment, 0).onActivityResult(result(Activity.RESULT_OK, null))
        EmailResultCallback(fragment, 1).onActivityResult(result(Activity.RESULT_CANCELED, "new@example.com"))
        launched.idle()
        assertEquals("profile", launched.destinationName())
        EmailResultCallback(fragment, 0).onActivityResult(result(Activity.RESULT_OK, "new@example.com"))
        // Kind 0 with OK and an email opens emailChanged.
        launched.waitFor { launched.destinationName() == "emailChanged" }
        launched.back()
        // kind 1 reloads the profile when an OK comes without an email
        launched.waitFor { "Ann Runner" in launched.visibleTexts() }
        // Removing the participant from the backend's profile makes the reload visible, because
        // the name disappears.
        launched.backend.list("profiles")[0].put("participant", null)
        EmailResultCallback(fragment, 1).onActivityResult(result(Activity.RESULT_OK, null))
        launched.waitFor { "Ann Runner" !in launched.visibleTexts() }

        // the registration's last step hands on its email when it is OK
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        SettingsActionListener(register).onActivityResult(result(Activity.RESULT_CANCELED, "new@example.com"))
        // A cancelled result leaves the registration activity open.
        assertFalse(register.isFinishing)
        SettingsActionListener(register).onActivityResult(result(Activity.RESULT_OK, "new@example.com"))
        assertEquals(true to "new@example.com", register.isFinishing to shadowOf(register).resultIntent.getStringExtra("extra_email"))
        launched.close()
    }

    @Test
    fun notificationSettingsAndPushEvents() {
        val launched = LaunchedApp()
        val manager = launched.app.getSystemService<NotificationManager>()!!
        // The live tracking channel is switched off before any push intent, which is why
        // liveTrackingUpdates is checked as false below.
        manager.createNotificationChannel(NotificationChannel("live_tracking", "Live", NotificationManager.IMPORTANCE_NONE))
        // a push opens what its action names, once over the profile; one it does not know opens nothing
        for ((action, destination) in listOf("GENERAL" to R.id.notifications, "LIVE_TRACKING" to R.id.tracking, "OPEN_URL" to R.id.profile)) {
            // Each push intent carries event 5 and an action. The activity is set up and then
            // recreated before its destination is read.
            val nav = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("event_id", 5L).putExtra("action", action)).setup().recreate().get().findNavController(R.id.navHost)
            assertEquals(destination, nav.currentDestination!!.id)
            // For OPEN_URL the current entry is profile itself, so the check falls back to the
            // current entry when nothing lies below it.
            assertEquals(R.id.profile, (nav.previousBackStackEntry ?: nav.currentBackStackEntry)!!.destination.id)
        }
        // The three intents are expected to lead to two push event registrations, both for event
        // 5, along with the settings.
        launched.waitFor { launched.backend.list("pushEvents").size == 2 && launched.backend.state.has("settings") }
        val settings = launched.backend.state.getJSONObject("settings")
        assertEquals(true to false, settings.getBoolean("eventUpdates") to settings.getBoolean("liveTrackingUpdates"))
        assertEquals(listOf(5L, 5L), launched.backend.list("pushEvents").map { it.getLong("eventId") })

        // stored settings: a channel switched off turns its updates off; no event is registered for -1
        manager.createNotificationChannel(NotificationChannel("general", "General", NotificationManager.IMPORTANCE_NONE))
        Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("event_id", -1L).putExtra("action", "GENERAL")).setup()
        // With the general channel now off as well, the settings are sent again with eventUpdates
        // false.
        launched.waitFor { !launched.backend.state.getJSONObject("settings").getBoolean("eventUpdates") }
        assertEquals(2, launched.backend.list("pushEvents").size)
        launched.close()
    }
}
