package nu.veldezo.event_core.feature.settings.editprofile

import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.ListView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import com.mylaps.eventapp.brooklynmarathon.R
import kotlinx.coroutines.runBlocking
import nu.veldezo.event_core.LaunchedApp
import nu.veldezo.event_core.components.EventTextInput
import nu.veldezo.shared.data.model.Gender
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner


@RunWith(RobolectricTestRunner::class)
class EditProfileTest {
    private val seed = """{"profiles": [{"email": "ann@example.org", "dateOfBirth": "1990-05-17", "password": "secret1"}]}"""
    /**
     * Set by each test, since each opens a different destination; close() runs after every test
     * and needs it set.
     */
    private lateinit var launched: LaunchedApp

    @After
    fun close() = launched.close()

    private fun input(id: Int) = launched.activity.findViewById<EventTextInput>(id)

    private fun click(id: Int) = launched.activity.findViewById<View>(id).performClick()

    /**
     * Scoped to the fragment shown, so it yields the same view model instance the screen uses
     * rather than a new one.
     */
    private fun viewModel() = ViewModelProvider(launched.shown)[SettingsEditProfileViewModel::class.java]

    /**
     * single() throws if the backend ever holds more or fewer than one profile.
     */
    private fun profile() = launched.backend.list("profiles").single()

    /**
     * Fills both password fields and presses save in one step; callers then idle or wait for the
     * result.
     */
    private fun passwords(current: String, new: String) {
        input(R.id.currentPasswordInput).setText(current)
        input(R.id.newPasswordInput).setText(new)
        click(R.id.saveButton)
    }

    /** Clicks the item titled [title] of the popup menu shown. */
    private fun pick(title: String) {
        // Depth-first search that returns the first ListView found in the view tree, or null when
        // the tree has none.
        fun list(view: View): ListView? = view as? ListView ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull(::list)
        val windows = WindowManagerGlobal.getInstance()
        // A popup menu sits in its own window, so every window root is searched, not just the
        // activity's; firstNotNullOf throws when no window holds a list.
        val menu = windows.viewRootNames.map(windows::getRootView).firstNotNullOf(::list)
        // The item's position is found by comparing each adapter item's title with the given text;
        // first throws if no title matches.
        menu.performItemClick(null, (0 until menu.count).first { (menu.adapter.getItem(it) as MenuItem).title.toString() == title }, 0)
        launched.idle()
    }

    @Test
    fun passwordErrorsShowTogether() {
        launched = LaunchedApp(seed, "settingsEditProfilePassword", account = "ann@example.org")
        // The new password "  abc  " has 7 characters, but the test expects the minimum-of-6
        // error, so its length is judged without the surrounding spaces, which leaves 3.
        passwords("", "  abc  ")
        launched.idle()
        assertEquals(launched.app.getString(R.string.change_password_current_error_required), input(R.id.currentPasswordInput).error)
        assertEquals(launched.app.getString(R.string.change_password_new_error_min_6_chars), input(R.id.newPasswordInput).error)
        // The loader stays hidden because invalid input never starts a request.
        assertEquals(View.GONE, launched.activity.findViewById<View>(R.id.loader).visibility)
    }

    @Test
    fun passwordChangesAtTheBackend() {
        launched = LaunchedApp(seed, "settingsEditProfilePassword", account = "ann@example.org")
        // The backend refuses the change with 403 unless the current password equals the stored
        // one, so this first attempt must fail and leave the user on the password screen.
        passwords("wrong-one", "secret22")
        assertEquals(View.VISIBLE, launched.activity.findViewById<View>(R.id.loader).visibility)
        launched.waitFor { launched.activity.findViewById<View>(R.id.loader).visibility == View.GONE }
        assertEquals("settingsEditProfilePassword", launched.destinationName())
        // The stored password is unchanged after the refused attempt.
        assertEquals("secret1", profile().getString("password"))

        // With the right current password, saving succeeds and navigates back to the profile.
        passwords("secret1", "secret22")
        launched.waitFor { launched.destinationName() == "profile" }
        assertEquals("secret22", profile().getString("password"))
    }

    @Test
    fun dateOfBirthComesFromTheProfile() {
        launched = LaunchedApp(seed, "settingsEditProfileDateOfBirth", account = "ann@example.org")
        // The profile is loaded explicitly; the date of birth only reaches the view model from the
        // loaded profile.
        runBlocking { launched.app.component.profileRepository.loadProfile() }
        launched.waitFor { viewModel().dateOfBirth.value == "1990-05-17" }
    }

    @Test
    fun countryIsRequiredThenSaved() {
        launched = LaunchedApp(seed, "settingsEditProfileCountry", account = "ann@example.org")
        click(R.id.saveButton)
        launched.idle()
        assertEquals(launched.app.getString(R.string.settings_edit_profile_country_required), input(R.id.countryInput).error)
        // optString gives "" for a missing key, so ifEmpty folds absent and empty into null.
        assertNull(profile().optString("country").ifEmpty { null })

        input(R.id.countryInput).editText!!.performClick()
        pick("Netherlands")
        // a profile that comes after the pick leaves the picked country shown
        profile().put("country", "DE")
        // The backend now says DE. Reloading checks that the user's pick is not overwritten by a
        // profile that arrives later.
        runBlocking { launched.app.component.profileRepository.loadProfile() }
        launched.idle()
        assertEquals("Netherlands", input(R.id.countryInput).editText!!.text.toString())
        click(R.id.saveButton)
        launched.waitFor { launched.destinationName() == "profile" }
        // The picked title "Netherlands" is saved as the code "NL", not as the shown text.
        assertEquals("NL", profile().getString("country"))
    }

    @Test
    fun genderPickReachesTheViewModel() {
        launched = LaunchedApp(seed, "settingsEditProfileGender", account = "ann@example.org")
        input(R.id.genderInput).editText!!.performClick()
        pick("Male")
        assertEquals(Gender.MALE, viewModel().gender.value)
    }
}
