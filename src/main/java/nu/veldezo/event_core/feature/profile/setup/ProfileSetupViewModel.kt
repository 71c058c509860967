package nu.veldezo.event_core.feature.profile.setup

import base.BaseViewModel
import event.MutableLiveEvent

/** The profile setup's steps. */
class ProfileSetupViewModel : BaseViewModel() {
    /** A step is done: true when setup was opened on its own (standalone). */
    val continueEvent = MutableLiveEvent<Boolean>()

    fun continueSetup(standalone: Boolean) = continueEvent.setValue(standalone)
}
