/*
 * Acts as the cleanup result of a Compose DisposableEffect: when the effect is disposed, it logs
 * an OnDispose event under the given tag and removes the observer from the owner's lifecycle.
 */
package feature.streamdetails.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zentano.cma.core.util.CMAAnalytics

internal class LifecycleObserverDisposable(private val tag:String,
                                           private val owner: LifecycleOwner,
                                           private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        CMAAnalytics.logEvent(tag, "OnDispose")
        owner.lifecycle.removeObserver(observer)
    }
}
