package entity

import nu.veldezo.event_core.data.model.EventSettings

/** The event settings kept for a theme while there is no profile. */
class SettingsLayoutItem(val theme: String, val eventSettings: EventSettings?)
