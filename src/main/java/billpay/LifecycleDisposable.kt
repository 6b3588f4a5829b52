package billpay

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zentano.cma.core.util.CMAAnalytics

/**
 * Disposable effect result for lifecycle observer cleanup.
 * Logs the disposal and removes the lifecycle observer when the effect is disposed.
 */
class LifecycleDisposable(
    private val tag: String,
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserver: LifecycleEventObserver
) : DisposableEffectResult {
    
    /**
     * Logs the disposal, then removes the observer. Without removal, the observer would keep
     * calling the view models after the screen leaves composition.
     */
    override fun dispose() {
        CMAAnalytics.logEvent(tag, "OnDispose")
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }
}
