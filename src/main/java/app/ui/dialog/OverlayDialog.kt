package app.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Shows [content] in a dialog over the screen. With [fullScreen] the dialog takes the whole window
 * instead of the platform's default dialog width. Back press and outside taps call [onDismiss].
 */
@Composable
fun OverlayDialog(
    content: @Composable () -> Unit,
    fullScreen: Boolean = false,
    onDismiss: () -> Unit = {},
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = !fullScreen),
    ) {
        content()
    }
}
