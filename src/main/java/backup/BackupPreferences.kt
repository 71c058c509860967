/*
 * Keeps one value in a separate "backup" preferences file.
 */
package backup

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/** What outlives a logout, in preferences of its own. */
object BackupPreferences {
    /**
     * init must run before uniqueIdentifier is read or written, or this lateinit throws.
     */
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("backup", Context.MODE_PRIVATE)
    }

    /**
     * Setting null removes the key.
     */
    var uniqueIdentifier: String?
        get() = preferences.getString("unique_identifier", null)
        set(value) = preferences.edit { putString("unique_identifier", value) }
}
