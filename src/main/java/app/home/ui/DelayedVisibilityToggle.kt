package app.home.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Coroutine body used behind a transient visibility flag.
 * Waits for 800 ms and then hides the flag.
 */
suspend fun delayedVisibilityToggle(state: MutableState<Boolean>) {
    // If cancelled during the delay, the flag is never cleared.
    delay(800L)
    state.value = false
}
