package app.splash

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.v_2
import apploading.AppLoadingViewModel

class ObserverDisposable(
    private val isFirst: Boolean,
    private val viewModel: AppLoadingViewModel,
    private val observer: v_2
) : DisposableEffectResult {
    override fun dispose() {
        // Nothing is removed when isFirst is set; otherwise the observer is detached.
        if (!isFirst) {
            viewModel.removeObserver(observer)
        }
    }
}
