package nu.veldezo.event_core.feature.pincode

import androidx.lifecycle.MutableLiveData
import base.BaseViewModel

/** A pin pad's code: the digits entered so far. */
class PinCodeViewModel : BaseViewModel() {
    val code = MutableLiveData("")

    fun addDigit(digit: Int) {
        code.value = code.value + digit
    }
}
