/*
 * Clears the home screen's navigate-to-details flag, waits 300 ms, then triggers a back press if a
 * dispatcher was given.
 */
package app.extenders

import androidx.activity.OnBackPressedDispatcher
import com.zentano.cma.core.data.local.HomeAnimateState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ResetNavigateDelay(
    private val callback: OnBackPressedDispatcher?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The flag is cleared before the delay, so it already reads false for the whole wait.
        HomeAnimateState.navigateToDetails = false
        delay(300L)
        callback?.onBackPressed()
    }
}
