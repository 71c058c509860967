/*
 * A sponsor by name, with an optional logo and link.
 */
package nu.veldezo.event_core.data.model

data class Sponsor(val name: String, val logo: String?, val link: String? = null)
