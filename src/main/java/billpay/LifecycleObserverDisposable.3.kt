package billpay

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zentano.cma.core.util.CMAAnalytics

/**
 * Removes the observer when the effect leaves composition, so lifecycle events stop reaching the
 * view model.
 */
class LifecycleObserverDisposable(private val lifecycleOwner: LifecycleOwner,
                                  private val observer: LifecycleEventObserver): DisposableEffectResult {
    override fun dispose() {
        CMAAnalytics.logEvent("", "OnDispose")
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
