package billpay

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleObserver
) : DisposableEffectResult {
    /**
     * Detaches the observer when the effect leaves composition, so it stops getting the owner's
     * lifecycle events.
     */
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
