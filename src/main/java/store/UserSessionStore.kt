package store

import android.content.Context
import androidx.core.content.edit

/** The signed-in session, as the sign-in library keeps it in its preferences. */
class UserSessionStore(context: Context) {
    private val preferences = context.getSharedPreferences("sportid", Context.MODE_PRIVATE)

    val account: String? get() = preferences.getString("account", null)

    fun clear() = preferences.edit { clear() }
}
