/*
 * Removes a lifecycle observer when the composition effect that registered it leaves, after
 * logging an OnDispose event under the screen name the shared Ref holds at that moment.
 */
package xtend

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zentano.cma.core.util.CMAAnalytics
import kotlin.jvm.internal.Ref

// Disposable effect to remove lifecycle observer.
class LifecycleObserverHandle(
    private val screenName: Ref.ObjectRef<String>,
    private val owner: LifecycleOwner, private val observer: LifecycleEventObserver
) :
    DisposableEffectResult {
    override fun dispose() {
        CMAAnalytics.logEvent(
            screenName.element, "OnDispose"
        )
        // Without this the observer would stay attached to the owner's lifecycle after the screen
        // is gone.
        owner.lifecycle.removeObserver(observer)
    }
}
