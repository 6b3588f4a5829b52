package billpay

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zentano.cma.core.util.CMAAnalytics
import kotlin.jvm.internal.Ref

class LifecycleObserverDisposable(

    private val screenName: Ref.ObjectRef<String>,
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver

) : DisposableEffectResult {

    /**
     * Logs under the screen name current at disposal, then detaches the observer from the owner's
     * lifecycle.
     */
    override fun dispose() {
        CMAAnalytics.logEvent(screenName.element, "OnDispose")
        owner.lifecycle.removeObserver(observer)
    }

}
