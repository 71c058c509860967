/*
 * Checks what reaches Bugsnag from the app's logging, using Robolectric. reportedDuring adds an
 * OnErrorCallback that records each event's first error message, runs the block, then removes the
 * callback. Three tests use it. The first logs through a launched app and expects only error-level
 * Timber logs to arrive. The second navigates and reads the STATE breadcrumbs that fragment
 * lifecycle calls leave. The third feeds CrashReportingTree directly and expects it to drop
 * certain HTTP codes, cancellations, network failures and verbose logs.
 */
package app.logging

import com.bugsnag.android.Bugsnag
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.OnErrorCallback
import com.mylaps.eventapp.brooklynmarathon.R
import nu.veldezo.event_core.LaunchedApp
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

@RunWith(RobolectricTestRunner::class)
class LoggingTest {
    /** The messages of the errors that reach the crash reporter while [block] runs (none is sent). */
    private fun reportedDuring(block: () -> Unit): List<String?> {
        val messages = mutableListOf<String?>()
        // Returning false from an OnErrorCallback makes Bugsnag discard the event, so messages are
        // collected and nothing is delivered.
        val callback = OnErrorCallback { event -> messages += event.errors.first().errorMessage; false }
        Bugsnag.getClient().addOnError(callback)
        block()
        Bugsnag.getClient().removeOnError(callback)
        return messages
    }

    @Test
    fun errorLogsReachTheCrashReporterAndDebugLogsDoNot() {
        val launched = LaunchedApp()
        val reported = reportedDuring {
            Timber.d("just debugging")
            // a tracked tap is no error
            launched.tap("Create account")
            Timber.e("went wrong")
        }
        // each test's App plants its tree in the one Timber: the message may come more than once
        assertEquals(setOf("went wrong"), reported.toSet())
        launched.close()
    }

    @Test
    fun navigationLeavesFragmentBreadcrumbsInOrder() {
        val launched = LaunchedApp()
        launched.navController.navigate(R.id.action_profile_to_settingsFragment)
        launched.idle()
        val last = Bugsnag.getClient().breadcrumbs.filter { it.type == BreadcrumbType.STATE }.takeLast(3)
        // These are the three newest STATE breadcrumbs, in order: the settings fragment is
        // created, then both profile fragments' views are destroyed.
        assertEquals(listOf("Fragment#onCreate()", "AnonymousProfileFragment#onDestroyView()", "ProfileFragment#onDestroyView()"), last.map { it.message })
        // Only the two destroy breadcrumbs carry a previous entry, naming the lifecycle call each
        // fragment saw before.
        assertEquals(listOf("onCreate()", "onDestroyView()"), last.drop(1).map { it.metadata!!["previous"] })
        assertEquals(false, last[0].metadata!!["hasArguments"])
        launched.close()
    }

    @Test
    fun crashReportingSkipsExpectedFailures() {
        val tree = CrashReportingTree()
        fun http(code: Int) = HttpException(Response.error<Any>(code, "".toResponseBody()))
        val reported = reportedDuring {
            // The 401, 403, 409 and 422 responses, the cancellation and both network exceptions
            // are all expected to be skipped. Only the 500 is kept.
            listOf(401, 403, 409, 422).forEach { tree.e(http(it)) }
            tree.e(CancellationException("cancelled"))
            tree.e(SocketTimeoutException("slow"))
            tree.e(UnknownHostException("nowhere"))
            tree.i("no throwable")
            tree.v("verbose")
            tree.e(http(500))
        }
        // An info log is reported even without a throwable, but a verbose one is not. Retrofit's
        // HttpException message is "HTTP", the code, then the response message, and
        // Response.error() sets that message.
        assertEquals(listOf("no throwable", "HTTP 500 Response.error()"), reported)
    }
}
