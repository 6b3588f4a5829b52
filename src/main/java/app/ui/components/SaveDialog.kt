package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.theme.AppDimens
import app.theme.ColorPalette

/**
 * The state of a [SaveDialog]: [visible] while a save is under way; [completed] once a save the
 * dialog was shown for has ended, that is the dialog was on screen and was then hidden.
 */
class SaveDialogState {
    var visible by mutableStateOf(false)
    var completed by mutableStateOf(false)
    internal var shown by mutableStateOf(false)
}

/**
 * A modal "saving" dialog shown while [state] is visible. Hiding it after it has been on screen
 * marks the save completed. A back press dismisses it ([onDismiss]); [onConfirm] and [onCancel]
 * are the choices a caller may offer once the save is done.
 */
@Composable
fun SaveDialog(
    state: SaveDialogState,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    LaunchedEffect(state.visible) {
        if (state.visible) {
            state.shown = true
        } else if (state.shown) {
            state.shown = false
            state.completed = true
        }
    }
    if (!state.visible) return
    Dialog(onDismissRequest = {
        state.shown = false
        state.visible = false
        onDismiss()
    }) {
        Surface(shape = RoundedCornerShape(10.dp), color = ColorPalette.surface) {
            Box(modifier = Modifier.padding(AppDimens.spacingMedium), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(color = ColorPalette.progressColor)
                    Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                    StandardText(text = "Saving\u2026")
                }
            }
        }
    }
}
