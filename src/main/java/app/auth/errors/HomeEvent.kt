package app.auth.errors

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Visibility of a dialog raised by a sign-in flow, such as the one-tap offer to save the new
 * credentials: show() raises it, onDismiss() takes it down.
 */
class HomeEvent(initiallyVisible: Boolean = false) {
    var isVisible by mutableStateOf(initiallyVisible)
        private set

    fun show() {
        isVisible = true
    }

    fun onDismiss() {
        isVisible = false
    }
}
