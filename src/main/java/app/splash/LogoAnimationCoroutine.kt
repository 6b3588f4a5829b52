/*
 * Runs a timed logo sequence. If the splash is visible, it applies the splash style. After 625 ms
 * it copies the logo scale into AppState, and after another 600 ms it shows the offline view if
 * the splash is still visible.
 */
package app.splash

import androidx.compose.runtime.MutableState
import com.zentano.cma.core.data.local.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class LogoAnimationCoroutine(
    private val viewModel: SplashViewModel,
    private val splashVisible: MutableState<Boolean>,
    private val logoScale: MutableState<Float>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (isSplashVisible(splashVisible)) {
            viewModel.applySplashStyle()
        }
        delay(625L)
        AppState.logoScale = logoScaleValue(logoScale)
        delay(600L)
        // Rechecked because visibility can change during the 1225 ms of delays.
        if (isSplashVisible(splashVisible)) {
            viewModel.showOffline()
        }
    }
}
