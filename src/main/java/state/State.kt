/*
 * Gives LiveEvent and MutableLiveEvent the shorter names State and MutableState.
 */
package state

import event.LiveEvent
import event.MutableLiveEvent

typealias State<T> = LiveEvent<T>

typealias MutableState<T> = MutableLiveEvent<T>
