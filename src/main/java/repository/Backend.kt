package repository

import nu.veldezo.event_core.data.model.ContactInfo
import nu.veldezo.event_core.data.model.CountryCount
import nu.veldezo.event_core.data.model.GpsPassing
import nu.veldezo.event_core.data.model.LivePassing
import nu.veldezo.event_core.data.model.Participant
import nu.veldezo.event_core.data.model.Profile
import nu.veldezo.event_core.data.model.Race
import nu.veldezo.event_core.data.model.SocialLink
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The app's backend. A call gives null where the backend answers with no content. */
interface Backend {
    @GET("races")
    suspend fun getRaces(): List<Race>

    @GET("races/{id}")
    suspend fun getRace(@Path("id") id: Long): Race?

    @GET("races/{id}/participants")
    suspend fun getParticipants(@Path("id") raceId: Long): List<Participant>

    @GET("races/{id}/passings")
    suspend fun getPassings(@Path("id") raceId: Long): List<LivePassing>

    @GET("participants/{id}")
    suspend fun getParticipant(@Path("id") id: Long): Participant?

    /** Gives the registered passing, or null when the backend refuses it. */
    @POST("passings")
    suspend fun sendPassing(@Body passing: GpsPassing): LivePassing?

    @GET("profile")
    suspend fun getProfile(): Profile?

    @GET("events/{id}/social-links")
    suspend fun getSocialLinks(@Path("id") eventId: Long): List<SocialLink>

    @GET("events/{id}/contact-info")
    suspend fun getContactInfo(@Path("id") eventId: Long): List<ContactInfo>

    @GET("events/{id}/country-counts")
    suspend fun getCountryCounts(@Path("id") eventId: Long): List<CountryCount>
}
