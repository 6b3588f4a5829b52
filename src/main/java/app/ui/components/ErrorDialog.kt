package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R

/**
 * The dialog of a failed save, shown while [state] is shown: "Try again" calls [onConfirm], "Cancel" [onCancel],
 * and a back press or a tap outside [onDismiss]. None of them hides it; the caller clears the state.
 */
@Composable
fun ErrorDialog(
    state: ErrorState,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    if (state.isShown) {
        CustomDialog(
            title = stringResource(R.string.oops_something_went_wrong),
            message = stringResource(R.string.common_try_again_message),
            confirmLabel = stringResource(R.string.try_again),
            dismissLabel = stringResource(R.string.cancel),
            onAllow = onConfirm,
            onDeny = onCancel,
            onDismissRequest = onDismiss,
        )
    }
}
