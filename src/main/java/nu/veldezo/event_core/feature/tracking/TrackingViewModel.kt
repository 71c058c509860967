/*
 * Holds the screen state for tracking a participant during a race. The race id feeds LiveData
 * chains that load the race, its participants and its live passings. The participant and race ids
 * come in through setParticipantId and saveRaceId. trackingState, canStartTracking and
 * canStopTracking combine the race with the profile and the GPS service's running flag. init
 * decides whether to flag the tracking intro for the current event, then stores the race id taken
 * from the saved state.
 */
package nu.veldezo.event_core.feature.tracking

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import base.BaseViewModel

import theme.ThemeColors as EventConfig

import event.LiveEvent
import event.MutableLiveEvent

import features.FeatureFlags

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

import repository.ParticipantRepository
import repository.ProfileRepository
import repository.RaceRepository
import repository.PassingRepository

import tracking.GpsTrackingData
import tracking.TrackingKey
import tracking.TrackingState

import nu.veldezo.event_core.data.model.GpsPassing
import nu.veldezo.event_core.data.model.LivePassing
import nu.veldezo.event_core.data.model.Poi
import nu.veldezo.event_core.data.model.Profile
import nu.veldezo.event_core.data.model.Race
import nu.veldezo.event_core.global.Feature
import nu.veldezo.event_core.gps_tracking.GpsTrackingService

import preferences.AppPreferences as Preferences

import time.currentTime

import util.asReadOnly
import util.combineToPair
import util.combineToTriple
import util.dataOrNull
import util.debounced
import util.update

import tracker.GpsTracker

import analytics.Analytics

class TrackingViewModel(
    handle: SavedStateHandle,
    private val profileRepository: ProfileRepository,
    private val participantRepository: ParticipantRepository,
    private val raceRepository: RaceRepository,
    private val passingRepository: PassingRepository,
    private val gpsTracker: GpsTracker,
    private val analytics: Analytics,
) : BaseViewModel() {
    /**
     * A missing key falls back to -1, which saveRaceId ignores. A key that is present with a null
     * value throws instead of falling back.
     */
    private val trackingKey = TrackingKey(
        if (handle.contains("participantId")) {
            handle.get<Long>("participantId")
                ?: throw IllegalArgumentException("Argument \"participantId\" of type long does not support null values")
        } else {
            -1L
        },
        if (handle.contains("raceId")) {
            handle.get<Long>("raceId")
                ?: throw IllegalArgumentException("Argument \"raceId\" of type long does not support null values")
        } else {
            -1L
        },
    )

    private val mutableIntroShown = MutableLiveData<Boolean>()
    val isIntroShown = mutableIntroShown.asReadOnly()

    val mutableParticipantId = MutableLiveData<Long>()
    val participantId = mutableParticipantId.distinctUntilChanged()
    /**
     * This reads the raw mutableParticipantId, so it is true whenever a non-null id was set.
     * Because setParticipantId turns -1 into null, a -1 id reads as false.
     */
    val isParticipantSelected: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        addSource(mutableParticipantId) { value = it != null }
    }

    val mutableRaceId = MutableLiveData<Long>()
    val race = mutableRaceId.switchMap { id ->
        raceRepository.getRace(id)
    }.distinctUntilChanged()
    val raceName = race.map { race -> race?.name }

    private val mutablePoi = MutableLiveData<Poi>()
    val poi: LiveData<Poi> = mutablePoi

    /**
     * The distinctUntilChanged before switchMap stops a repeated save of the same race id from
     * starting a new participant query.
     */
    val participants = mutableRaceId.distinctUntilChanged()
        .switchMap { id ->
            participantRepository.participantDao.getParticipants(id)
        }.distinctUntilChanged()

    /**
     * True while the participant list is null or empty, passed through the debounced helper with
     * 1000 ms.
     */
    val isSyncing = participants
        .map { items -> items == null || items.isEmpty() }
        .debounced(viewModelScope, 1000L)

    val races = raceRepository.getRaces()

    var passingJob: Job? = null

    val livePassings: MutableMap<Long, LivePassing> = LinkedHashMap()

    /**
     * Pairs the race with the live passings for the same race id. A null race or null passings
     * becomes empty lists, so TrackingState is always built from lists.
     */
    val trackingState: Flow<TrackingState> = combineToPair(
        race,
        mutableRaceId.switchMap { id ->
            passingRepository.livePassingDao.getLivePassings(id).distinctUntilChanged()
        },
    )
        .map { (race, passings) ->
            TrackingState(
                race?.routePoints() ?: emptyList(),
                race?.timingLoops ?: emptyList(),
                passings ?: emptyList(),
            )
        }
        .debounced(viewModelScope, 300L)
        .asFlow()

    private val mutableGpsTrackingData = MutableLiveEvent<GpsTrackingData>()
    val gpsTrackingData: LiveEvent<GpsTrackingData> = mutableGpsTrackingData
    val isGpsServiceRunning = GpsTrackingService.isRunning

    /**
     * Elvis binds tighter than &&, so a null running flag counts as not running. For example, a
     * null flag and a trackable profile and race give true.
     */
    val canStartTracking = combineToTriple(
        profileRepository.getProfile(),
        race,
        isGpsServiceRunning,
    ).map { (profile, race, isRunning) ->
        isRunning?.not() ?: true && canTrack(profile, race)
    }

    /**
     * A null running flag counts as not running, so stopping is offered only when the service
     * reports true.
     */
    val canStopTracking = combineToTriple(
        profileRepository.getProfile(),
        race,
        isGpsServiceRunning,
    ).map { (profile, race, isRunning) ->
        (isRunning ?: false) && canTrack(profile, race)
    }

    init {
        // The intro is shown once per event; the ids of events that already showed it are stored in the preferences
        val shownRaceIds = Preferences.defaultPreferences.getString("tracking_intro_shown", null)
            ?.let { value ->
                if (value.isEmpty()) emptyList() else value.split(";").map { it.toLongOrNull() ?: -1L }
            } ?: emptyList()

        val raceId = EventConfig.eventId()

        // For example, stored "12;15" and event 20 write "12;15;20" and flag the intro. Once an
        // event is stored, later instances leave isIntroShown unset.
        if (!shownRaceIds.contains(raceId)) {
            val updatedShownRaceIds = shownRaceIds
                .toMutableList()
                .apply {
                    add(EventConfig.eventId())
                }

            Preferences.defaultPreferences.update {
                putString("tracking_intro_shown", updatedShownRaceIds.joinToString(";"))
            }

            mutableIntroShown.value = true
        }

        saveRaceId(trackingKey.raceId)
    }

    /**
     * Every condition must hold: the feature flag is on, the profile enables GPS tracking, the
     * participant belongs to this race, and the race has at least one GPS timing loop.
     */
    private fun canTrack(profile: Profile?, race: Race?): Boolean {
        val isGpsTrackingEnabled = FeatureFlags.current.isEnabled(Feature.GPS_TRACKING)

        return isGpsTrackingEnabled &&
            profile != null &&
            race != null &&
            profile.eventSettings?.gpsTrackingEnabled == true &&
            profile.participant?.raceId == race.id &&
            race.timingLoops.any { it.isGps }
    }

    fun sendStartPassing(
        gpsTrackingData: GpsTrackingData,
        onFinished: () -> Unit
    ) {
        viewModelScope.launch {
            val passing =
                GpsPassing(
                    gpsTrackingData.timingLoop.id,
                    gpsTrackingData.participantId,
                    currentTime()
                )

            val result = passingRepository.sendPassing(passing)

            // onFinished runs only when the result carries data. A failed send ends without
            // calling it.
            result.dataOrNull()?.let {
                onFinished()
            }
        }
    }

    /**
     * gpsTracker gets the raw value, including -1. Only null deactivates and drops the current
     * session.
     */
    fun setParticipantId(participantId: Long?) {
        gpsTracker.participantId = participantId

        if (participantId == null) {
            gpsTracker.session?.setActive(false)

            gpsTracker.session = null
        }

        // The comparison uses the distinct participantId stream. A -1 is stored as null, which
        // isParticipantSelected reads as no selection.
        if (participantId != this.participantId.value) {
            mutableParticipantId.value =
                if (participantId == -1L) null else participantId
        }
    }

    fun saveRaceId(raceId: Long) {
        // Ids of -1 or lower, such as the default from a missing argument, change nothing. The
        // race-driven streams then stay idle until a valid id is saved.
        if (raceId > -1L) {
            Preferences.selectedRaceId = raceId

            mutableRaceId.value = raceId
        }
    }
}
