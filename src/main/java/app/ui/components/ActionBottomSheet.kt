package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.AppDimens
import app.theme.ColorPalette
import com.zentano.cma.R

/**
 * A sheet along the bottom of the screen holding [content] above a confirm button: the button
 * calls [onActionClick], and the sheet's close calls [onCloseSheet]. The sheet counts as open in
 * [bottomSheetState] while it is shown.
 */
@Composable
fun ActionBottomSheet(
    bottomSheetState: BottomSheetState,
    onCloseSheet: () -> Unit,
    onActionClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    LaunchedEffect(bottomSheetState) { bottomSheetState.isOpen = true }
    DisposableEffect(bottomSheetState) { onDispose { bottomSheetState.isOpen = false } }
    Column(modifier = Modifier.fillMaxWidth().background(ColorPalette.surface)) {
        content()
        PrimaryButton(
            modifier = Modifier.fillMaxWidth().padding(top = AppDimens.spacingMedium),
            text = stringResource(R.string.common_continue),
            onClick = onActionClick,
        )
        CloseButton(animationEnable = false, onClick = {
            bottomSheetState.isOpen = false
            onCloseSheet()
        })
    }
}
