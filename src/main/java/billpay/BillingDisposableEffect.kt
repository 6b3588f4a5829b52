/*
 * Cleanup returned from a disposable effect: on dispose it resets two view model flags, logs an
 * OnDispose analytics event and unregisters the observer from the owner's lifecycle.
 */
package billpay

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zentano.cma.core.util.CMAAnalytics

class BillingDisposableEffect(private val viewModel: MyBillViewModel, private val owner: LifecycleOwner, private val observer: LifecycleObserver) : DisposableEffectResult {
    override fun dispose() {
        viewModel.showPaymentOption = false
        viewModel.statementLoaded = false
        CMAAnalytics.logEvent(screenName = "myaccount_billing", event = "OnDispose")
        owner.lifecycle.removeObserver(observer)
    }
}
