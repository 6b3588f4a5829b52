/*
 * The disposal half of the screen's lifecycle DisposableEffect: dispose logs an analytics event,
 * then detaches the observer so the view model gets no further start or stop calls from it.
 */
package billpay

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zentano.cma.core.util.CMAAnalytics

/**
 * Removes the lifecycle observer when the effect leaves the composition.
 */
class LifecycleObserverHandle(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        CMAAnalytics.logEvent("help_with_billing", "OnDispose")
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
