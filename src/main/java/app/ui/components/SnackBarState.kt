package app.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** The message a screen's snack bar shows, and whether it is showing. */
class SnackBarState {
    var message by mutableStateOf("")
        private set
    var isVisible by mutableStateOf(false)
        private set

    fun show(text: String = message) {
        message = text
        isVisible = true
    }

    /** Follows a screen state: shows its message while showMessage is set, hides it otherwise. */
    fun update(state: SnackBarUiState) {
        if (state.showMessage) show(state.message) else isVisible = false
    }

    fun dismiss() {
        isVisible = false
    }
}

/** Screen state read by [SnackBarState.update]. */
data class SnackBarUiState(val showMessage: Boolean = false, val message: String = "")
