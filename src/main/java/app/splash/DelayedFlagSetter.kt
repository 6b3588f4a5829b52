/*
 * Coroutine body for LaunchedEffect. If the account load failed, it marks the greeting dismissed,
 * waits 850 ms, then marks it ready; otherwise it returns at once.
 */
package app.splash

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import apploading.ApploadingState

internal class DelayedFlagSetter(
    private val account: ApploadingState,
    private val dismissed: MutableState<Boolean>,
    private val ready: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (account.isAccountFailed) {
            setGreetingDismissed(dismissed, true)
            // Cancellation here leaves dismissed true but ready still false.
            delay(850L)
            setGreetingReady(ready, true)
        }
    }
}
