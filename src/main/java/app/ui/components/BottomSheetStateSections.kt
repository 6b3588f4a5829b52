package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The loading button of a bottom sheet's button row, driven by [state] (see drawFullWidthButton): a tap calls
 * [onShow]; once the request succeeded (the finish clip played) [onDismiss] runs, once it failed [onAction].
 */
@Composable
fun BottomSheetStateSection(
    state: BottomSheetState,
    onShow: () -> Unit,
    onDismiss: () -> Unit,
    onAction: () -> Unit,
) {
    drawFullWidthButton(
        modifier = Modifier.fillMaxWidth(),
        state = state,
        onClick = onShow,
        onComplete = onDismiss,
        onFailure = onAction,
    )
}

/**
 * The same for an [ExtendedBottomSheetState] (see ExtendedBottomSheet): a tap calls [onShow], success [onDismiss],
 * failure [onAction].
 */
@Composable
fun ExtendedBottomSheetStateSection(
    state: ExtendedBottomSheetState,
    onShow: () -> Unit,
    onDismiss: () -> Unit,
    onAction: () -> Unit,
) {
    ExtendedBottomSheet(
        modifier = Modifier.fillMaxWidth(),
        extendedSheetState = state,
        onExpand = onShow,
        onDismiss = onDismiss,
        onCollapse = onAction,
    )
}
