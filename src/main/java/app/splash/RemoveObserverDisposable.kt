package app.splash

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.v_2

class RemoveObserverDisposable(
    private val viewModel: SplashViewModel,
    private val observer: v_2
) : DisposableEffectResult {
    /**
     * Detaches the observer whenever the effect leaves composition or restarts.
     */
    override fun dispose() {
        viewModel.removeObserver(observer)
    }
}
