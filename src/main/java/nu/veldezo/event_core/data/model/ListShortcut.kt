/*
 * A titled shortcut in a timeline shortcuts row, with an optional link.
 */
package nu.veldezo.event_core.data.model

data class ListShortcut(val title: String, val link: String?)
