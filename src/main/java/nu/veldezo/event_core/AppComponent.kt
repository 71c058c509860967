package nu.veldezo.event_core

import com.mylaps.eventapp.brooklynmarathon.R

/** The app's objects, built once by [App]. */
class AppComponent(val app: App) {
    /** The backend's base URL, a setting that points at this machine. */
    var backendUrl: String = app.getString(R.string.backend_url)
}
