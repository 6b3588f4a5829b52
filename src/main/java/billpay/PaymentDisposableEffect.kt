/*
 * Disposable effect cleanup that logs an OnDispose analytics event under its screen name, then
 * removes the observer from the owner's lifecycle.
 */
package billpay

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zentano.cma.core.util.CMAAnalytics

class PaymentDisposableEffect(private val owner: LifecycleOwner, private val observer: LifecycleObserver) : DisposableEffectResult {
    override fun dispose() {
        CMAAnalytics.logEvent(screenName = "billing_ach_add_checking_account", event = "OnDispose")
        owner.lifecycle.removeObserver(observer)
    }
}
