/*
 * Wraps a lifecycle owner and observer as a DisposableEffect result whose dispose unregisters that
 * observer from the owner's lifecycle.
 */
package app.permissions

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() = owner.lifecycle.removeObserver(observer)
}
