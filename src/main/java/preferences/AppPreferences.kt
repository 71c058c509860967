package preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/** The app's settings in its default SharedPreferences, opened by [init] when the app starts. */
object AppPreferences {
    lateinit var defaultPreferences: SharedPreferences

    fun init(context: Context) {
        defaultPreferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    var selectedRaceId: Long
        get() = defaultPreferences.getLong("selected_race_id", -1L)
        set(value) = defaultPreferences.edit { putLong("selected_race_id", value) }

    var pushToken: String?
        get() = defaultPreferences.getString("push_token", null)
        set(value) = defaultPreferences.edit { putString("push_token", value) }

    /** The events whose newsletter sheet was shown. */
    @JvmStatic
    fun newsletterEventIds(): List<Long> =
        defaultPreferences.getString("newsletter_event_ids", null)?.split(";")?.filter { it.isNotEmpty() }?.map { it.toLong() }.orEmpty()
}

/** Stores the ids of the events whose newsletter sheet was shown. */
class SaveEventIdsAction(private val ids: List<Long>) : (SharedPreferences.Editor) -> Unit {
    override fun invoke(editor: SharedPreferences.Editor) {
        editor.putString("newsletter_event_ids", ids.joinToString(";"))
    }
}
