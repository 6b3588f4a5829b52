/*
 * A suspending effect that waits 300 ms and then triggers a back press, or does nothing after the
 * wait if the dispatcher is null.
 */
package app.extenders

import androidx.activity.OnBackPressedDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ResetNavigateCallback(
    private val callback: OnBackPressedDispatcher?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(300L)
        callback?.onBackPressed()
    }
}
