/*
 * Dispose callback that removes the given observer from the splash view model unconditionally.
 */
package app.splash

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class RemoveObserverDisposable(
    private val viewModel: SplashViewModel,
    private val observer: LifecycleOwner
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.removeObserver(observer)
    }
}
