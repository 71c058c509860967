/*
 * Small shared helpers: reading and logging Res outcomes, LiveData adapters, a preferences edit
 * shortcut, and fragment actions for opening links and hiding the keyboard.
 */
@file:JvmName("Extensions")

package util

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import event.MutableLiveEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Every Failure gives null, so null cannot tell a failed call from a success whose data is null.
 */
fun <T> Res<T>.dataOrNull(): T? = (this as? Res.Success)?.data

/** Logs a failed call: it reaches the crash reporter unless the tree skips it. */
fun Res<*>.checkResult() {
    if (this is Res.Failure) Timber.e(error)
}

fun <T> MutableLiveData<T>.asReadOnly(): LiveData<T> = this

/** Gives the last value after none has come for [delayMs]. */
fun <T> LiveData<T>.debounced(scope: CoroutineScope, delayMs: Long): LiveData<T> = MediatorLiveData<T>().also { result ->
    var job: Job? = null
    // Each new value cancels the pending emit. With delayMs 300 and values 1, 2, 3 arriving 100 ms
    // apart, only 3 is set, 300 ms after it came.
    result.addSource(this) { value ->
        job?.cancel()
        job = scope.launch {
            delay(delayMs)
            result.value = value
        }
    }
}

fun SharedPreferences.update(block: SharedPreferences.Editor.() -> Unit) = edit().apply(block).apply()

/** Fires a view model event. */
fun call(event: MutableLiveEvent<Boolean>) {
    event.setValue(true)
}

fun openUrl(fragment: Fragment, url: String) {
    // runCatching swallows the error when no app can open the link, so the tap then does nothing.
    runCatching { fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
}

fun hideKeyboard(fragment: Fragment, view: View) {
    fragment.requireContext().getSystemService<InputMethodManager>()?.hideSoftInputFromWindow(view.windowToken, 0)
}
