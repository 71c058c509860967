/*
 * Merges two or three LiveData sources into one that emits a Pair or Triple whenever any source
 * changes. The new value is paired with the other sources' current values, so a source that has
 * not emitted yet shows up as null.
 */
package util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <A, B> combineToPair(a: LiveData<A>, b: LiveData<B>): LiveData<Pair<A?, B?>> = MediatorLiveData<Pair<A?, B?>>().apply {
    addSource(a) { value = it to b.value }
    addSource(b) { value = a.value to it }
}

fun <A, B, C> combineToTriple(a: LiveData<A>, b: LiveData<B>, c: LiveData<C>): LiveData<Triple<A?, B?, C?>> =
    MediatorLiveData<Triple<A?, B?, C?>>().apply {
        addSource(a) { value = Triple(it, b.value, c.value) }
        addSource(b) { value = Triple(a.value, it, c.value) }
        addSource(c) { value = Triple(a.value, b.value, it) }
    }
