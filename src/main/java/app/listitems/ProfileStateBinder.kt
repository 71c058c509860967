/*
 * Function object that applies a finished participant's state to an EventProfileStateButton and
 * then turns the button's loading display off.
 */
package app.listitems

import nu.veldezo.event_core.components.EventProfileStateButton
import nu.veldezo.event_core.data.model.ListUpdate

class ProfileStateBinder(private val finished: ListUpdate.ParticipantFinished) :
    (EventProfileStateButton) -> Unit {
    override fun invoke(button: EventProfileStateButton) {
        button.setProfileState(finished.state)
        button.setLoading(false)
    }
}
