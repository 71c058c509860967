/*
 * Typed access to AppDatabase, one kind string per entity. Reads with observe run again after
 * every write to any kind, and LiveData passes a result on only when it changed. Child rows store
 * raceId as their parent, so lists can be filtered by race.
 */
package database

import androidx.lifecycle.LiveData
import entity.SettingsLayoutItem
import nu.veldezo.event_core.data.model.LivePassing
import nu.veldezo.event_core.data.model.Participant
import nu.veldezo.event_core.data.model.Profile
import nu.veldezo.event_core.data.model.Race

/**
 * The profile is always stored under id 0, so at most one exists.
 */
class ProfileDao(private val db: AppDatabase) {
    suspend fun getProfile(): Profile? = db.get("profile", 0, Profile::class.java)

    fun observeProfile(): LiveData<Profile?> = db.observe { db.get<Profile>("profile", 0, Profile::class.java) }

    fun saveProfile(profile: Profile) = db.put("profile", 0, profile)

    /**
     * Deletes every row of kind profile.
     */
    fun deleteProfile() = db.delete("profile")
}

class RaceDao(private val db: AppDatabase) {
    /**
     * Gives null while no race with this id is stored.
     */
    fun getRace(id: Long): LiveData<Race?> = db.observe { db.get<Race>("race", id, Race::class.java) }

    fun getRaces(): LiveData<List<Race>> = db.observe { db.list<Race>("race", Race::class.java) }

    /**
     * Writes one row per race, so observers read again after each one.
     */
    fun saveRaces(races: List<Race>) = races.forEach { db.put("race", it.id, it) }
}

class ParticipantDao(private val db: AppDatabase) {
    /**
     * Returns only participants whose raceId was stored as their parent.
     */
    fun getParticipants(raceId: Long): LiveData<List<Participant>?> = db.observe { db.list<Participant>("participant", Participant::class.java, raceId) }

    @Suppress("UNCHECKED_CAST")
    fun getParticipant(id: Long): LiveData<Participant> = db.observe { db.get<Participant>("participant", id, Participant::class.java) } as LiveData<Participant>

    /**
     * Each row is replaced by id and filed under its race.
     */
    fun saveParticipants(participants: List<Participant>) = participants.forEach { db.put("participant", it.id, it, it.raceId) }
}

class LivePassingDao(private val db: AppDatabase) {
    fun getLivePassings(raceId: Long): LiveData<List<LivePassing>?> = db.observe { db.list<LivePassing>("passing", LivePassing::class.java, raceId) }

    /**
     * Rows are keyed by passing id and filed under raceId for getLivePassings.
     */
    fun savePassings(passings: List<LivePassing>) = passings.forEach { db.put("passing", it.id, it, it.raceId) }
}

class SettingsDao(private val db: AppDatabase) {
    suspend fun getSettings(theme: String): SettingsLayoutItem? = db.get("settings", theme, SettingsLayoutItem::class.java)

    /**
     * Keyed by theme, so saving replaces any earlier settings for that theme.
     */
    suspend fun insertSettings(item: SettingsLayoutItem) = db.put("settings", item.theme, item)
}
