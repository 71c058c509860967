package nu.veldezo.event_core.feature.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import app.logging.FragmentBreadcrumbLogger
import com.mylaps.eventapp.brooklynmarathon.R
import nu.veldezo.event_core.App
import nu.veldezo.event_core.data.model.NotificationAction

/** Hosts the app's screens in a NavHostFragment on the main navigation graph, keeps push settings in step and opens what a push names. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        supportFragmentManager.registerFragmentLifecycleCallbacks(FragmentBreadcrumbLogger(), true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val viewModel = ViewModelProvider(this, (application as App).component.viewModelFactory()).get(MainViewModel::class.java)
        viewModel.setNotificationSettings(NotificationManagerCompat.from(this))
        viewModel.refreshPushToken()
        // launched from a push, not when recreated: the event it is about, and what it opens (an action it does not know opens nothing)
        if (savedInstanceState == null) {
            viewModel.pushAction.observe(this) { findNavController(R.id.navHost).navigate(if (it == NotificationAction.GENERAL) R.id.notifications else R.id.tracking) }
            NotificationAction.values().find { it.name == intent.getStringExtra("action") }?.let { viewModel.setPushEvent(intent.getLongExtra("event_id", -1L), it) }
        }
    }
}
