package billpay

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zentano.cma.core.util.CMAAnalytics

internal class LifecycleObserverDisposable(
    private val logTag: String,
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * This runs when the effect leaves composition or its key changes. It logs first, then stops
     * lifecycle callbacks.
     */
    override fun dispose() {
        CMAAnalytics.logEvent(logTag, "OnDispose")
        owner.lifecycle.removeObserver(observer)
    }
}
