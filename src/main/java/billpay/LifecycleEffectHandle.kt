/*
 * Removes the given lifecycle observer when Compose disposes the effect that returned this handle,
 * logging an analytics event first, so the observer never outlives that effect.
 */
package billpay

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.compose.runtime.DisposableEffectResult
import com.zentano.cma.core.util.CMAAnalytics

internal class LifecycleEffectHandle(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        CMAAnalytics.logEvent("autopay_home_page", "OnDispose")
        owner.lifecycle.removeObserver(observer)
    }
}
