package app.gpstracking

import android.content.Intent
import nu.veldezo.event_core.data.model.Sport
import nu.veldezo.event_core.gps_tracking.GpsTrackingService
import timber.log.Timber

class StartGpsTrackingJob(
    private val service: GpsTrackingService,
    private val raceId: Long,
    private val intent: Intent?,
) {

    suspend operator fun invoke() {
        //Store participant
        val participant = service.participantsRepository.getParticipant(service.participantId)

        //Store race for later retrieval
        val race = service.raceRepository.getRace(raceId)
        // Without a race, the sport is UNKNOWN and there are no timelines, so both detectors then
        // always return null.
        val sport = race?.sport ?: Sport.UNKNOWN
        val timelines = race?.timelines.orEmpty()

        //Check if service type was provided
        val type = intent?.getSerializableExtra("service_type") as? GpsTrackingService.Type
            ?: GpsTrackingService.Type.TIMELINE

        //Create timeline list
        service.loopDetector = when (type) {
            GpsTrackingService.Type.DISTANCE -> {
                DistanceLoopDetector(sport, timelines)
            }

            // A missing extra, or one that is not a Type, selects TIMELINE.
            GpsTrackingService.Type.TIMELINE -> {
                // Without a race the path is empty, so the range check never passes.
                PathLoopDetector(sport, race?.path().orEmpty(), timelines)
            }
        }

        //Set active passing to target speed (or basically max distance to ignore total distance)
        val speed = participant?.targetSpeed ?: race?.distance ?: Double.MAX_VALUE
        // Fallback order is target speed, then race distance, then MAX_VALUE. With MAX_VALUE, any
        // finite computed speed is below it, so the speed check passes.
        service.lastGpsPassing = LastGpsPassing(speed = speed)

        Timber.d("LastGpsPassing initialized. Speed: ${service.lastGpsPassing.speed}")
    }
}
