/*
 * Cleans up a disposable effect by logging an OnDispose event and detaching the lifecycle observer
 * it was paired with.
 */
package app.devicedetail2

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.zentano.cma.core.util.CMAAnalytics
import kotlin.jvm.internal.Ref

private class ListenerDisposable(
    private val name: Ref.ObjectRef<String>,
    private val owner: LifecycleOwner,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // The name is read from the shared holder at dispose time, so the most recently stored
        // screen name is logged.
        CMAAnalytics.logEvent(name.element, "OnDispose")
        owner.lifecycle.removeObserver(observer)
    }
}
