package app.logging

import android.util.Log
import com.bugsnag.android.Bugsnag
import timber.log.Timber
import retrofit2.HttpException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

/**
 * Reports INFO and higher priorities to Bugsnag, except for the auth, conflict, validation and
 * network failures skipped below.
 */
class CrashReportingTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        when (priority) {
            // Skip verbose and debug logs.
            Log.VERBOSE, Log.DEBUG -> return
        }

        // HTTP codes not listed, for example 500, are still reported. With no throwable, a new
        // Exception carrying message is reported, so its stack trace starts in this method.
        when (t) {
            // Skip HTTP 401, 403, 409 and 422 errors.
            is HttpException -> if (t.code() == 401 || t.code() == 403 || t.code() == 409 || t.code() == 422) return

            // Skip cancellations, timeouts and unknown hosts.
            is CancellationException, is SocketTimeoutException, is UnknownHostException -> return
        }

        // Use the exception, or create a new one if there isn't one.
        val exception = t ?: Exception(message)

        // Report it.
        Bugsnag.getClient().notify(exception, null)
    }
}
