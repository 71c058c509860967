/*
 * Runnable that copies the participant's progress percent into the row's progress view, then
 * reposts itself on the holder's handler every 1000 ms until it is removed.
 */
package app.listitems

import nu.veldezo.event_core.data.model.Participant

class ParticipantProgressTicker(private val holder: ParticipantProgressRowViewHolder, private val participant: Participant) : Runnable {
    override fun run() {
        val progress = participant.progress()
        holder.binding.progress.progress = progress.percent()
        holder.handler.postDelayed(this, 1000)
    }
}
