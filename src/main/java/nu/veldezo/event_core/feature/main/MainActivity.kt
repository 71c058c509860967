package nu.veldezo.event_core.feature.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.logging.FragmentBreadcrumbLogger
import com.mylaps.eventapp.brooklynmarathon.R

/** Hosts the app's screens in a NavHostFragment on the main navigation graph. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        supportFragmentManager.registerFragmentLifecycleCallbacks(FragmentBreadcrumbLogger(), true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
