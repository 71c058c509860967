package app.gpstracking

import java.time.ZonedDateTime
import nu.veldezo.event_core.data.model.GpsPassing
import nu.veldezo.event_core.data.model.TimingLoop
import nu.veldezo.event_core.gps_tracking.GpsTrackingService

class SendGpsPassingJob(
    private val loop: TimingLoop,
    private val participantId: Long,
    private val time: ZonedDateTime,
    private val service: GpsTrackingService,
) {

    suspend operator fun invoke() {
        //Send passing to backend
        val passing = GpsPassing(loop.id, participantId, time)
        // A null result means the passing was not registered. The loop is then not marked as
        // passed, so onTimelinePassed follows only registered passings.
        val registered = service.passingRepository.sendPassing(passing)

        //We have registered, so mark the currently passed timeline as passed.
        if (registered != null) {
            service.onTimelinePassed(loop)
        }
    }
}
