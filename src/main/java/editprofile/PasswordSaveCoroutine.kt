/*
 * Runs the view model's savePassword as the body of a coroutine, starting the suspend call
 * directly on the given continuation.
 */
package editprofile

import kotlinx.coroutines.CoroutineScope
import nu.veldezo.event_core.feature.settings.editprofile.SettingsEditProfileViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The block that PasswordFormClickListener launches: changes the password the view model holds. */
class PasswordSaveCoroutine(private val viewModel: SettingsEditProfileViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    (CoroutineScope, Continuation<in Unit>) -> Any? {
    /**
     * Starts on the caller's thread with no dispatch; it returns either the result or the
     * suspension marker, and in the latter case the continuation resumes later.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<in Unit>): Any? =
        suspend { viewModel.savePassword() }.startCoroutineUninterceptedOrReturn(continuation)
}
