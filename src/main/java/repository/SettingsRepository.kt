package repository

import database.SettingsDao
import nu.veldezo.event_core.data.model.EventSettings
import theme.ThemeColors
import entity.SettingsLayoutItem
import util.result

/** The event settings while nobody is signed in: kept for the theme, and sent to the backend. */
class SettingsRepository(private val backend: Backend, val settingsDao: SettingsDao) {
    suspend fun updateEventSettings(settings: EventSettings?) = result {
        backend.updateSettings(settings)
        settingsDao.insertSettings(SettingsLayoutItem(ThemeColors.themeId(), settings))
    }
}
