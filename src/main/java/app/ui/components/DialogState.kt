package app.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Whether a screen's result dialog shows; reading [isVisible] in composition subscribes to it. */
class DialogState {
    var isVisible by mutableStateOf(false)
}
