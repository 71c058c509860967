package event

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/** LiveData for events: with [singleEvent], a value is delivered once, not again to a new observer. */
open class LiveEvent<T>(private val singleEvent: Boolean = true) : LiveData<T>() {
    private var pending = false

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (!singleEvent || pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }

    override fun setValue(value: T) {
        pending = true
        super.setValue(value)
    }
}

class MutableLiveEvent<T>(singleEvent: Boolean = true) : LiveEvent<T>(singleEvent) {
    public override fun setValue(value: T) = super.setValue(value)
}
