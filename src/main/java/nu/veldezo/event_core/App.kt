package nu.veldezo.event_core

import android.app.Application
import androidx.fragment.app.Fragment
import app.logging.CrashReportingTree
import backup.BackupPreferences
import com.bugsnag.android.Bugsnag
import preferences.AppPreferences
import theme.ThemeColors
import timber.log.Timber

/** The app: starts crash reporting, plants the logging tree and builds its one [AppComponent]. */
class App : Application() {
    lateinit var component: AppComponent

    override fun onCreate() {
        super.onCreate()
        Bugsnag.start(this)
        Timber.plant(CrashReportingTree())
        AppPreferences.init(this)
        BackupPreferences.init(this)
        ThemeColors.init(this)
        component = AppComponent(this)
    }
}

/** The app's component, as a screen reaches it. */
val Fragment.component: AppComponent get() = (requireActivity().application as App).component
