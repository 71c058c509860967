package repository

import nu.veldezo.event_core.data.model.ContactInfo
import nu.veldezo.event_core.data.model.CountryCount
import nu.veldezo.event_core.data.model.Event
import nu.veldezo.event_core.data.model.EventSettings
import nu.veldezo.event_core.data.model.GpsPassing
import nu.veldezo.event_core.data.model.ListUpdate
import nu.veldezo.event_core.data.model.LivePassing
import nu.veldezo.event_core.data.model.Notification
import nu.veldezo.event_core.data.model.Participant
import nu.veldezo.event_core.data.model.Profile
import nu.veldezo.event_core.data.model.Race
import retrofit2.Response
import nu.veldezo.shared.data.model.Page
import nu.veldezo.event_core.data.model.SocialLink
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/** The app's backend. A Response is given where the backend may answer with no content. */
interface Backend {
    @GET("races")
    suspend fun getRaces(): List<Race>

    @GET("races/{id}")
    suspend fun getRace(@Path("id") id: Long): Response<Race>

    @GET("races/{id}/participants")
    suspend fun getParticipants(@Path("id") raceId: Long): List<Participant>

    @GET("races/{id}/passings")
    suspend fun getPassings(@Path("id") raceId: Long): List<LivePassing>

    @GET("participants/{id}")
    suspend fun getParticipant(@Path("id") id: Long): Response<Participant>

    /** Gives the registered passing, or no content when the backend refuses it. */
    @POST("passings")
    suspend fun sendPassing(@Body passing: GpsPassing): Response<LivePassing>

    @GET("profile")
    suspend fun getProfile(): Response<Profile>

    /** The page of notifications that [pageToken] names; the first page for null. */
    @GET("notifications")
    suspend fun getNotifications(@Query("page") pageToken: String?): Page<Notification>

    @POST("notifications/read")
    suspend fun markAllAsRead()

    /** Sets the profile's country: `{"country": ISO code}`; gives the profile. */
    @PUT("profile/country")
    suspend fun saveCountry(@Body country: Map<String, String>): Profile

    /** Changes the password: `{"currentPassword", "newPassword"}`; refused when the current one is wrong. */
    @POST("profile/password")
    suspend fun changePassword(@Body passwords: Map<String, String>)

    @GET("timeline")
    suspend fun getTimeline(): List<ListUpdate>

    @GET("events/{id}/social-links")
    suspend fun getSocialLinks(@Path("id") eventId: Long): List<SocialLink>

    @GET("events/{id}/contact-info")
    suspend fun getContactInfo(@Path("id") eventId: Long): List<ContactInfo>

    @GET("events/{id}/country-counts")
    suspend fun getCountryCounts(@Path("id") eventId: Long): List<CountryCount>
    @DELETE("profile")
    suspend fun deleteProfile(): Response<Unit>

    @PUT("profile/settings")
    suspend fun updateEventSettings(@Body settings: EventSettings?): Profile

    /** The event settings kept while nobody is signed in. */
    @PUT("settings")
    suspend fun updateSettings(@Body settings: EventSettings?)

    @DELETE("push/tokens/{token}")
    suspend fun deletePushToken(@Path("token") token: String): Response<Unit>

    @POST("push/events/{id}")
    suspend fun registerPushEvent(@Path("id") eventId: Long): Response<Unit>

    @GET("events")
    suspend fun getEvents(): List<Event>

    @POST("events/{id}/favourite")
    suspend fun toggleFavourite(@Path("id") eventId: Long): Event

    @POST("participants/{id}/follow")
    suspend fun toggleFollow(@Path("id") participantId: Long): Participant

    /** The signed-in participant's latest activity. */
    @GET("activity")
    suspend fun getActivity(): List<ListUpdate>
}
