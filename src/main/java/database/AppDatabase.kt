package database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * The app's one SQLite database: what the repositories fetch, kept as JSON rows by kind, id and
 * parent (the race of a participant, say). What the DAOs observe is read again after each write.
 */
class AppDatabase(context: Context, private val gson: Gson) : SQLiteOpenHelper(context, "app.db", null, 1) {
    private val changes = MutableLiveData(0)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE item (kind TEXT NOT NULL, id TEXT NOT NULL, parent TEXT, json TEXT NOT NULL, PRIMARY KEY (kind, id))")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun put(kind: String, id: Any, value: Any, parent: Any? = null) {
        writableDatabase.insertWithOnConflict("item", null, ContentValues().apply {
            put("kind", kind)
            put("id", id.toString())
            put("parent", parent?.toString())
            put("json", gson.toJson(value))
        }, SQLiteDatabase.CONFLICT_REPLACE)
        changed()
    }

    /** Deletes the rows of a kind, or only those of one parent. */
    fun delete(kind: String, parent: Any? = null) {
        if (parent == null) writableDatabase.delete("item", "kind = ?", arrayOf(kind))
        else writableDatabase.delete("item", "kind = ? AND parent = ?", arrayOf(kind, parent.toString()))
        changed()
    }

    /** Observers read again at once after a write on the main thread, soon after one elsewhere. */
    private fun changed() = if (Looper.myLooper() == Looper.getMainLooper()) changes.value = 0 else changes.postValue(0)

    fun <T> get(kind: String, id: Any, type: Type): T? = query<T>("kind = ? AND id = ?", arrayOf(kind, id.toString()), type).firstOrNull()

    fun <T> list(kind: String, type: Type, parent: Any? = null): List<T> =
        if (parent == null) query("kind = ?", arrayOf(kind), type) else query("kind = ? AND parent = ?", arrayOf(kind, parent.toString()), type)

    /** Gives what [read] gives, read again after every write (and given again only when it changed). */
    fun <T> observe(read: () -> T): LiveData<T> = changes.map { read() }.distinctUntilChanged()

    private fun <T> query(selection: String, args: Array<String>, type: Type): List<T> =
        readableDatabase.query("item", arrayOf("json"), selection, args, null, null, "rowid").use { cursor ->
            generateSequence { if (cursor.moveToNext()) gson.fromJson<T>(cursor.getString(0), type) else null }.toList()
        }
}
