/*
 * Subclasses choose the click listener for each key, and the code text follows the view model's
 * code LiveData.
 */
package nu.veldezo.event_core.feature.pincode

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.mylaps.eventapp.brooklynmarathon.R

/** A pin pad: each digit key, with the listener [keyListener] gives, adds its digit to the code shown. */
abstract class PinPadFragment : Fragment(R.layout.fragment_pin_code) {
    /**
     * Scoped to this fragment, so the code survives view recreation but is not shared with other
     * screens.
     */
    val viewModel: PinCodeViewModel by viewModels()

    abstract fun keyListener(key: TextView): View.OnClickListener

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val code = ViewCompat.requireViewById<TextView>(view, R.id.code)
        // Every child of the keys group must be a TextView, or the cast throws.
        ViewCompat.requireViewById<ViewGroup>(view, R.id.keys).children.forEach { it.setOnClickListener(keyListener(it as TextView)) }
        viewModel.code.observe(viewLifecycleOwner) { code.text = it }
    }
}
