package theme

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.mylaps.eventapp.brooklynmarathon.R

/** The app's branding: the event it is made for, and its colours. */
object ThemeColors {
    private lateinit var context: Context

    /** The event this app is made for (the setting R.integer.event_id); -1 makes the global app. */
    var event = -1L

    fun init(context: Context) {
        this.context = context
        event = context.resources.getInteger(R.integer.event_id).toLong()
    }

    @JvmStatic
    fun eventId(): Long = event

    @JvmStatic
    fun isEventApp() = event != -1L

    fun themeId() = "event_$event"

    @JvmStatic
    fun primaryColor(): Int? = ContextCompat.getColor(context, R.color.primary)

    /** The colour of rows' texts. */
    fun text() = ContextCompat.getColor(context, R.color.text)

    fun progress() = ContextCompat.getColor(context, R.color.primary)

    fun tint(): ColorStateList? = ColorStateList.valueOf(progress())

    fun buttonColor() = ContextCompat.getColor(context, R.color.primary)

    fun iconTintList(): ColorStateList? = ColorStateList.valueOf(buttonColor())
}
