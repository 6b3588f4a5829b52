/*
 * Dispose callback that removes the lifecycle observer from the view model. When isFirst is true,
 * nothing is removed.
 */
package app.splash

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import apploading.AppLoadingViewModel

class ObserverDisposable(
    private val isFirst: Boolean,
    private val viewModel: AppLoadingViewModel,
    private val observer: LifecycleOwner
) : DisposableEffectResult {
    override fun dispose() {
        if (!isFirst) {
            viewModel.removeObserver(observer)
        }
    }
}
