package app.logging

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag

/** Logs fragment lifecycle events as breadcrumbs. */
class FragmentBreadcrumbLogger : FragmentManager.FragmentLifecycleCallbacks() {
    /** Tracks the last event so we can log it as context in the next event. */
    var lastEvent: String? = null

    /**
     * Only onCreate carries arguments; the other events log the class and event name alone.
     */
    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        logEvent(f, "onCreate()", includeArguments = true)
    }

    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        logEvent(f, "onViewCreated()", includeArguments = false)
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        logEvent(f, "onDestroyView()", includeArguments = false)
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        logEvent(f, "onDestroy()", includeArguments = false)
    }

    /** Creates a breadcrumb for the [fragment] with the associated [event]. */
    fun logEvent(fragment: Fragment, event: String, includeArguments: Boolean) {
        // Don't log NavHostFragments.
        if (fragment is NavHostFragment) return

        // simpleName drops the package, so same-named fragments in different packages give the
        // same message, for example "HomeFragment#onCreate()".
        val className = fragment.javaClass.simpleName
        val message = "$className#$event"

        // Metadata for the breadcrumb.
        val metadata = mutableMapOf<String, Any>()

        // Add the last event as context metadata.
        lastEvent?.let { metadata["previous"] = it }

        // Add the fragment's arguments as metadata.
        if (includeArguments) {
            val arguments = fragment.arguments
            // False both when arguments is null and when the bundle is empty.
            metadata["hasArguments"] = arguments?.isEmpty == false
            // Each key becomes its own entry holding toString() of its value. A key named
            // "previous" or "hasArguments" overwrites that entry.
            metadata.putAll(
                arguments?.keySet()?.associate { key ->
                    key to "${arguments.get(key)}"
                } ?: emptyMap()
            )
        }

        Bugsnag.getClient().leaveBreadcrumb(message, metadata, BreadcrumbType.STATE)
        // Set after the breadcrumb is left, so "previous" holds the prior event. It is shared
        // across all fragments and keeps no class name. NavHostFragment events never change it.
        lastEvent = event
    }
}
