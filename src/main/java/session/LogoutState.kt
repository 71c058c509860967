package session

import kotlinx.coroutines.flow.MutableSharedFlow

/** Tells who listens that the user logged out. */
object LogoutState : MutableSharedFlow<Boolean> by MutableSharedFlow(replay = 1)
