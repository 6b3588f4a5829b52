package app.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Whether a screen's save error is showing; reading [isShown] in composition subscribes to it. */
class ErrorState {
    var isShown by mutableStateOf(false)
}
