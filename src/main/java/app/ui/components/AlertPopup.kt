package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.ui.res.stringResource
import com.zentano.cma.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.ColorPalette
import app.ui.ApiState

/**
 * An offer panel at the bottom of a screen: title, message, a confirm and a dismiss button. While
 * the linked snack bar shows (after the offer was taken), the snack bar replaces the buttons.
 */
@Composable
fun AlertPopup(
    showDialog: Boolean,
    title: String,
    message: String,
    snackBarState: SnackBarState? = null,
    confirmText: String,
    onConfirm: () -> Unit,
    dismissText: String,
    onDismiss: () -> Unit,
    onClose: () -> Unit = {},
    uiState: ApiState? = null,
) {
    if (!showDialog) return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.panelBackground, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(text = title, style = AppTypography.panelTitle, color = ColorPalette.textPrimary)
        Text(text = message, style = AppTypography.bodyRegular, color = ColorPalette.textPrimary)
        if (snackBarState?.isVisible == true || uiState?.isSaveSuccess == true) {
            snackBarState?.let { AutoPaySnackBar(snackBarState = it, onDismiss = onClose, onAction = {}, onClose = onClose) }
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                PrimaryButton(modifier = Modifier.weight(1f), text = confirmText, onClick = onConfirm)
                SecondaryButton(modifier = Modifier.weight(1f), text = dismissText, onClick = onDismiss)
            }
        }
    }
}

/** The AutoPay snack bar: its message with an action; hidden while the state is not visible. */
@Composable
fun AutoPaySnackBar(
    snackBarState: SnackBarState,
    onDismiss: () -> Unit,
    onAction: () -> Unit,
    onClose: () -> Unit,
) {
    if (!snackBarState.isVisible) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.textPrimary, RoundedCornerShape(8.dp))
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(text = snackBarState.message, color = ColorPalette.white, style = AppTypography.bodyRegular,
            modifier = Modifier.weight(1f))
        Text(text = stringResource(R.string.ok), color = ColorPalette.white, style = AppTypography.bodyBold,
            modifier = Modifier.padding(start = 12.dp).clickable {
                snackBarState.dismiss()
                onAction()
                onClose()
            })
    }
}

