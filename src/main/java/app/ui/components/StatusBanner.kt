package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.devicedetail2.DeviceDetailAssignmentState

/**
 * The loading button behind an owner change's Save/Cancel row (see [LoadingButtonAnimation]): it loops while the
 * change is saved (updated), plays its finish once it succeeded and then calls [onDismiss], replays the loop once
 * it failed and then calls [onAction]. A tap calls [onRetry].
 */
@Composable
fun StatusBanner(
    modifier: Modifier = Modifier,
    state: DeviceDetailAssignmentState,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
    onAction: () -> Unit,
) {
    LoadingButtonAnimation(
        modifier = modifier,
        loading = state.isUpdatedVisible,
        succeeded = state.isSuccessVisible,
        failed = state.isErrorVisible,
        restart = false,
        onLoadingStopped = { state.setUpdatedVisible(false) },
        onRestartHandled = {},
        onClick = onRetry,
        onComplete = onDismiss,
        onFailure = onAction,
    )
}
