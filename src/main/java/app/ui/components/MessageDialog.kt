package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R

/** A full-screen message with a title, a text and an "OK" button that calls [onDismiss]. */
@Composable
fun MessageDialog(onDismiss: () -> Unit, title: String, message: String) {
    showErrorScreenTemplate(
        onAction = onDismiss,
        headerText = title,
        descriptionText = message,
        buttonText = stringResource(R.string.ok),
    )
}
