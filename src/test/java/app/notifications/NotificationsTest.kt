/*
 * Tests the notifications screen against a backend filled from a JSON seed. json builds one unread
 * notification created the given number of minutes ago. launch puts those notifications in the
 * seed and opens the notifications destination. Small helpers wait for a text, fetch the shown
 * NotificationsFragment and click the list's last row. The tests cover the Recent and Earlier
 * groups, marking notifications read, paging through a Load more row, the empty row's Refresh
 * button, and the item list that NotificationsObserver builds from plain notification lists.
 */
package app.notifications

import com.mylaps.eventapp.brooklynmarathon.R
import kotlinx.coroutines.runBlocking
import nu.veldezo.event_core.LaunchedApp
import nu.veldezo.event_core.data.model.Notification
import nu.veldezo.event_core.feature.notifications.NotificationHeader.EARLIER
import nu.veldezo.event_core.feature.notifications.NotificationHeader.RECENT
import nu.veldezo.event_core.feature.notifications.NotificationsFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.ZonedDateTime

/**
 * The h2000dp qualifier gives a tall screen, so more list rows are laid out where visibleTexts can
 * read them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class NotificationsTest {
    /**
     * createdAt is now minus the given minutes, so each notification's age decides its group when
     * the screen draws it.
     */
    private fun json(id: Long, title: String, minutesAgo: Long) =
        """{"id": $id, "title": "$title", "message": "", "createdAt": "${ZonedDateTime.now().minusMinutes(minutesAgo)}", "read": false}"""

    private fun launch(vararg notifications: String) = LaunchedApp("""{"notifications": [${notifications.joinToString()}]}""", "notifications")

    private fun LaunchedApp.await(text: String) = waitFor { text in visibleTexts() }

    private fun LaunchedApp.fragment() = shown as NotificationsFragment

    private fun LaunchedApp.clickLastRow() = fragment().binding.list.run { getChildAt(childCount - 1) }.performClick()

    @Test
    fun showsGroupsMarksReadAndLoadsTheNextPage() {
        // The assertions below show a first page of A, B and C and a second page of D, E and F. G
        // remains, so Load more is still shown after the second page.
        val app = launch(json(1, "A", 10), json(2, "B", 120), json(3, "C", 30), json(4, "D", 2000), json(5, "E", 5), json(6, "F", 3000), json(7, "G", 3000))
        app.await("Load more")
        assertEquals(listOf("Recent", "A", "C", "Earlier", "B", "Load more"), app.visibleTexts())
        // Showing the list marks every notification stored on the backend as read.
        assertTrue(app.backend.list("notifications").all { it.getBoolean("read") })

        app.clickLastRow()
        app.await("E")
        // loaded again: the page comes once
        runBlocking { NextPageLoader(app.fragment().viewModel, "3")() }
        app.idle()
        // The second page's rows join the existing Recent and Earlier groups instead of adding
        // headers. Within a group, rows keep the order in which their pages arrived.
        assertEquals(listOf("Recent", "A", "C", "E", "Earlier", "B", "D", "F", "Load more"), app.visibleTexts())
        // a failed refresh: the stored first page, no next page
        app.backend.stop()
        app.fragment().viewModel.refresh()
        // The second page's D disappearing is the sign that the failed refresh has redrawn the
        // list.
        app.waitFor { "D" !in app.visibleTexts() }
        assertEquals(listOf("Recent", "A", "C", "Earlier", "B"), app.visibleTexts())
        app.close()
    }

    @Test
    fun showsOnlyTheEmptyRowWhoseButtonRefreshes() {
        val app = launch()
        app.await("Refresh")
        // With no notifications the list holds only the empty row. Its title, subtitle and Refresh
        // button are the whole screen.
        assertEquals(listOf("No notifications yet", app.app.getString(R.string.notifications_empty_subtitle), "Refresh"), app.visibleTexts())

        app.backend.add("notifications", JSONObject(json(1, "A", 1)))
        // The Refresh button sits inside the first and only row. Clicking it fetches again and
        // finds the notification just added to the backend.
        app.fragment().binding.list.getChildAt(0).findViewById<android.view.View>(R.id.button).performClick()
        app.await("A")
        assertEquals(listOf("Recent", "A"), app.visibleTexts())
        app.close()
    }

    @Test
    fun groupsByTheHour() {
        val app = launch()
        app.await("Refresh")
        val fragment = app.fragment()
        // The observer is driven directly, so the adapter's items come from the lists passed here
        // rather than from the backend.
        val observer = NotificationsObserver(fragment, 1)
        val hourOld = Notification(1, "", "", ZonedDateTime.now().minusHours(1))
        val new = Notification(2, "", "", ZonedDateTime.now().minusMinutes(59))

        fragment.viewModel.nextPageToken = "3"
        observer.onChanged(emptyList<Notification>())
        assertEquals(listOf("empty"), fragment.adapter.items)
        observer.onChanged(listOf(hourOld, new))
        // Exactly one hour old already counts as Earlier, while 59 minutes counts as Recent. With
        // a page token set, the list ends with the load_next row.
        assertEquals(listOf(RECENT, new, EARLIER, hourOld, "load_next"), fragment.adapter.items)

        fragment.viewModel.nextPageToken = null
        observer.onChanged(listOf(hourOld))
        // Without a token there is no load_next row, and a group with no notifications gets no
        // header.
        assertEquals(listOf(EARLIER, hourOld), fragment.adapter.items)
        app.close()
    }
}
