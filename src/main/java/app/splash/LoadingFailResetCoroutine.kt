/*
 * Clears the global loading-failure flag at once, then after 400 ms sets the given state through
 * setHasNavigated. Cancellation inside that window skips the second step.
 */
package app.splash

import androidx.compose.runtime.MutableState
import com.zentano.cma.core.data.local.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class LoadingFailResetCoroutine(
    private val loadingFailed: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppState.isLoadingScreenFail = false
        delay(400L)
        setHasNavigated(loadingFailed, true)
    }
}
