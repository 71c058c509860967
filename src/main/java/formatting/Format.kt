package formatting

import android.content.Context
import android.text.format.DateUtils
import java.time.ZonedDateTime

/** The date and time of [time] as the device shows them. */
fun format(time: ZonedDateTime, context: Context): CharSequence =
    DateUtils.formatDateTime(context, time.toInstant().toEpochMilli(), DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
