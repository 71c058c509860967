package nu.veldezo.event_core

import android.app.Application
import app.logging.CrashReportingTree
import com.bugsnag.android.Bugsnag
import timber.log.Timber

/** The app: starts crash reporting, plants the logging tree and builds its one [AppComponent]. */
class App : Application() {
    lateinit var component: AppComponent

    override fun onCreate() {
        super.onCreate()
        Bugsnag.start(this)
        Timber.plant(CrashReportingTree())
        component = AppComponent(this)
    }
}
