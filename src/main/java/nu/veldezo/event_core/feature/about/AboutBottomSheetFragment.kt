/*
 * Shows one row with the app's version name, taken from a PackageInfo that is injected in
 * onAttach, before the view is built.
 */
package nu.veldezo.event_core.feature.about

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mylaps.eventapp.brooklynmarathon.R
import nu.veldezo.event_core.component

/** The about sheet: shows the app's version, from the package info that the app's component injects. */
class AboutBottomSheetFragment : BottomSheetDialogFragment() {
    lateinit var packageInfo: PackageInfo

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must run here, before onCreateView reads packageInfo; otherwise the lateinit
        // property throws on first access.
        component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        (inflater.inflate(R.layout.item_row, container, false) as TextView).apply {
            // The root of item_row must be a TextView, or the cast above throws.
            text = getString(R.string.about_version, packageInfo.versionName)
        }
}
