package app.permissions

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

// Removes the observer when the effect leaves the composition
class LifecycleObserverHandle(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    /**
     * Also runs when the lifecycleOwner key changes, before the effect registers on the new owner.
     */
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
