/*
 * Gives the current date and time in the system's default time zone.
 */
package time

import java.time.ZonedDateTime

fun currentTime(): ZonedDateTime = ZonedDateTime.now()
