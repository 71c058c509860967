/*
 * Builds one list from two LiveData sources for the current event: the social links first, then
 * the contact info. A single shared observer rebuilds the whole list whenever either source emits.
 * Because of that, the rows keep this order whichever source arrives first.
 */
package nu.veldezo.event_core.feature.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import app.ui.actions.ActionClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mylaps.eventapp.brooklynmarathon.R
import nu.veldezo.event_core.component
import theme.ThemeColors
import util.addRow

/** The event's contact sheet: its social links and contact rows, each opening its URL. */
class ContactBottomSheetFragment : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = ViewCompat.requireViewById<ViewGroup>(view, R.id.list)
        val socialLinks = component.eventInfoRepository.getSocialLinks(ThemeColors.eventId())
        val contactInfo = component.eventInfoRepository.getContactInfo(ThemeColors.eventId())
        // Reads both sources' current values rather than the emitted one, so an update to one
        // source keeps the other's rows; a source with no value yet adds no rows.
        val show = Observer<Any> {
            // Clearing first stops each emission from stacking duplicate rows.
            list.removeAllViews()
            socialLinks.value.orEmpty().forEach { list.addRow(it.name).setOnClickListener(ActionClickListener(this, it)) }
            contactInfo.value.orEmpty().forEach { list.addRow(it.url).setOnClickListener(ActionClickListener(this, it)) }
        }
        socialLinks.observe(viewLifecycleOwner, show)
        // Both sources share one observer on the view's lifecycle, so the list is rebuilt once per
        // emission from either side.
        contactInfo.observe(viewLifecycleOwner, show)
    }
}
