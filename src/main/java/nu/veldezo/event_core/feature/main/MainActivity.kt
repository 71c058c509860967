package nu.veldezo.event_core.feature.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import app.logging.FragmentBreadcrumbLogger
import com.mylaps.eventapp.brooklynmarathon.R
import nu.veldezo.event_core.App
import nu.veldezo.event_core.data.model.NotificationAction

/** Hosts the app's screens in a NavHostFragment on the main navigation graph, and keeps push settings in step. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        supportFragmentManager.registerFragmentLifecycleCallbacks(FragmentBreadcrumbLogger(), true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val viewModel = ViewModelProvider(this, (application as App).component.viewModelFactory()).get(MainViewModel::class.java)
        viewModel.setNotificationSettings(NotificationManagerCompat.from(this))
        viewModel.refreshPushToken()
        // launched from a push: the event it is about, and what it opens
        intent.getStringExtra("action")?.let { viewModel.setPushEvent(intent.getLongExtra("event_id", -1L), NotificationAction.valueOf(it)) }
    }
}
