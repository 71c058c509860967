/*
 * Names the two tracking features: live tracking and GPS tracking.
 */
package nu.veldezo.event_core.global

enum class Feature { LIVE_TRACKING, GPS_TRACKING }
