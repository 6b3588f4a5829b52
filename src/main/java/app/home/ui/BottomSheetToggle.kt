package app.home.ui

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Flips [state], waits 800 ms and then calls [callback] if there is one.
 */
suspend fun bottomSheetToggle(
    state: MutableState<Boolean>,
    callback: OnBackPressedDispatcher?
) {
    state.value = !state.value

    delay(800L)

    // Called only after the flip and the 800 ms wait; skipped when null.
    callback?.onBackPressed()
}
