package tracking

import com.google.android.gms.maps.model.LatLng
import nu.veldezo.event_core.data.model.LivePassing
import nu.veldezo.event_core.data.model.TimingLoop

/** The tracking destination's arguments. */
class TrackingKey(val participantId: Long, val raceId: Long)

/** What the tracking map shows: the route, the timing loops and the live passings. */
class TrackingState(val routePoints: List<LatLng>, val timingLoops: List<TimingLoop>, val passings: List<LivePassing>)

/** A loop passed by a tracked participant. */
class GpsTrackingData(val timingLoop: TimingLoop, val participantId: Long)
