/*
 * Navigation targets: each class gives an action id and packs its constructor values into an
 * argument bundle under fixed keys, so the receiving screen must read these exact keys.
 */
package directions

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.mylaps.eventapp.brooklynmarathon.R

class ParticipantDirections(private val participantId: Long, private val eventId: Long) : NavDirections {
    override fun getActionId() = R.id.participant

    override fun getArguments() = bundleOf("participantId" to participantId, "eventId" to eventId)
}

class ProfileDirections(private val email: String?, private val eventId: Long) : NavDirections {
    override fun getActionId() = R.id.profileDetails

    /**
     * A null email is still put in the bundle, as a null value under "email".
     */
    override fun getArguments() = bundleOf("email" to email, "eventId" to eventId)
}

/** To the screen that asks to confirm a changed email address. */
class EmailChangedEvent(private val email: String) : NavDirections {
    override fun getActionId() = R.id.emailChanged

    override fun getArguments() = bundleOf("email" to email)
}
