/*
 * Waits 200 ms, then sets the given state to true.
 */
package app.devicedetail2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun enableAnimationDelay(state: MutableState<Boolean>) {
    delay(200)
    state.value = true
}
