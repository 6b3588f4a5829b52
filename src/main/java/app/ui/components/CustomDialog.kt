package app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.theme.ColorPalette
import app.theme.Typography
/**
 * A reusable dialog component with customizable content and two primary actions.
 *
 * This dialog can display either standard text content or custom UI using composable lambdas.
 * It includes a title, optional body message or custom content, and two action buttons.
 *
 * @param useCustomContent When `true`, renders `customContent` instead of the default message text.
 * @param customContent A composable lambda for rendering custom body content.
 * @param title The title displayed at the top of the dialog.
 * @param message Optional body text shown when `useCustomContent` is `false`.
 * @param confirmLabel Text for the confirm button (e.g., "Yes", "Allow").
 * @param dismissLabel Text for the dismiss button (e.g., "No", "Cancel").
 * @param onAllow Callback triggered when the confirm button is clicked.
 * @param onDeny Callback triggered when the dismiss button is clicked.
 * @param onDismissRequest Callback triggered when the dialog requests dismissal (e.g., outside tap).
 */
@Composable
fun CustomDialog(
    useCustomContent: Boolean = false,
    customContent: @Composable () -> Unit = {},
    title: String = "",
    message: String = "",
    confirmLabel: String = "",
    dismissLabel: String = "",
    onAllow: () -> Unit,
    onDeny: () -> Unit,
    onDismissRequest: () -> Unit = {}
) {
    // With the default no-op, back press or an outside tap leaves the dialog shown; it disappears
    // only when the caller stops composing it.
    Dialog(onDismissRequest = onDismissRequest) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            color = ColorPalette.onPrimaryFixed
        ) {
            // Only top padding, so the dividers and buttons span the full width and sit flush with
            // the bottom edge.
            Column(
                modifier = Modifier.padding(top = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                StandardText(
                    modifier = Modifier.padding(horizontal = 24.dp),
                    text = title,
                    color = Color.Black,
                    textAlign = TextAlign.Center,
                    style = Typography.textStyle70
                )
                Spacer(modifier = Modifier.height(30.dp))
                // When custom content is used, message is ignored.
                if (!useCustomContent) {
                    StandardText(
                        modifier = Modifier.padding(horizontal = 24.dp),
                        text = message,
                        textAlign = TextAlign.Center,
                        style = Typography.textStyle74,
                    )
                } else {
                    // Gets no horizontal padding from here, unlike the title and message, so the
                    // custom content must supply its own.
                    customContent()
                }
                Spacer(modifier = Modifier.height(16.dp))
                Divider(color = ColorPalette.outlineVariant, thickness = 1.dp)
                // Neither button closes the dialog itself; onAllow and onDeny must remove it from
                // composition if it should go away.
                TextButton(
                    onClick = { onAllow() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp)
                ) {
                    StandardText(
                        text = confirmLabel,
                        color = ColorPalette.surfaceTint,
                        textAlign = TextAlign.Center,
                        style = Typography.textStyle36
                    )
                }
                Divider(color = ColorPalette.outlineVariant, thickness = 1.dp)
                TextButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp),
                    onClick = { onDeny() }
                ) {
                    StandardText(
                        text = dismissLabel,
                        color = ColorPalette.surfaceTint,
                        textAlign = TextAlign.Center,
                        style = Typography.textStyle36
                    )
                }
            }
        }
    }
}
