package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The loading button behind a rename's Save/Cancel row (see [LoadingButtonAnimation]): once [state]'s result
 * dialog shows, it plays its finish and then calls [onComplete]. A tap calls [onClick].
 */
@Composable
fun BottomActionBar(
    modifier: Modifier = Modifier,
    state: DialogState,
    onClick: () -> Unit,
    onComplete: () -> Unit,
    onFailure: () -> Unit,
) {
    LoadingButtonAnimation(
        modifier = modifier,
        loading = false,
        succeeded = state.isVisible,
        failed = false,
        restart = false,
        onLoadingStopped = {},
        onRestartHandled = {},
        onClick = onClick,
        onComplete = onComplete,
        onFailure = onFailure,
    )
}
