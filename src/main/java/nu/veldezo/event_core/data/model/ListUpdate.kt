package nu.veldezo.event_core.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type
import java.time.ZonedDateTime

/**
 * A row of the timeline (and of a profile's activity), one subtype per row component, each with what its row
 * shows: images are URLs, progress is percent. The backend names the subtype in the row's "type".
 */
@JsonAdapter(ListUpdate.Deserializer::class)
sealed class ListUpdate {
    /** What a click on the row opens, if anything. */
    val link: String? = null

    /** An update posted at [time]. */
    data class Featured(val image: String?, val title: String?, val subtitle: String?, val time: ZonedDateTime) : ListUpdate()

    /** A participant who finished. */
    data class ParticipantFinished(val state: String) : ListUpdate()

    data class Button(val text: String) : ListUpdate()
    data class Click(val text: String) : ListUpdate()
    data class ProgressClick(val text: String, val progress: Float) : ListUpdate()
    data class Text(val text: String) : ListUpdate()
    data class Row(val text: String) : ListUpdate()
    data class ImageOnly(val image: String?) : ListUpdate()
    data class Image(val image: String?) : ListUpdate()
    data class TintedImage(val image: String?) : ListUpdate()
    data class Live(val image: String?, val progress: Float) : ListUpdate()
    data class ProgressImage(val image: String?, val progress: Float) : ListUpdate()
    data class ParticipantProgress(val participant: Participant, val image: String?) : ListUpdate()
    data class ParticipantProgressRow(val participant: Participant, val image: String?) : ListUpdate()
    data class Shortcuts(val shortcuts: List<ListShortcut>) : ListUpdate()
    data class SponsorGrid(val sponsors: List<Sponsor>) : ListUpdate()
    data class SponsorList(val sponsors: List<Sponsor>) : ListUpdate()
    data class Analyze(val image: String?) : ListUpdate()
    data class ButtonImage(val image: String?, val button: String) : ListUpdate()
    data class LiveTracking(val image: String?) : ListUpdate()
    data class LiveTrackingItem(val image: String?) : ListUpdate()
    data class ThemedImage(val image: String?) : ListUpdate()
    data class Item(val image: String?) : ListUpdate()

    /** Reads a row as the subtype that its "type" names. */
    class Deserializer : JsonDeserializer<ListUpdate> {
        override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): ListUpdate =
            context.deserialize(json, Class.forName("${ListUpdate::class.java.name}$${json.asJsonObject["type"].asString}"))
    }
}
