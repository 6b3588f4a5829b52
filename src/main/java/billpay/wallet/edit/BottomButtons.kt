package billpay.wallet.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.ui.ApiState
import app.ui.components.ExtendedBottomSheetState
import app.ui.components.PrimaryButton
import app.ui.components.SecondaryButton
import com.zentano.cma.feature_billpay.R

/**
 * The action buttons at the foot of an edit or confirm screen: the primary action and, unless
 * [isSingleButton], the secondary one under it. While [sheetState] is expanded (the request is
 * running) a progress indicator stands in for them when [showProgress]; once the caller marks the
 * sheet as dragging (the request succeeded), [onActionDoneCallback] runs once.
 */
@Composable
fun BottomButtons(
    sheetState: ExtendedBottomSheetState,
    uiState: ApiState,
    primaryTitle: String = stringResource(R.string.save),
    secondaryTitle: String = stringResource(R.string.cancel),
    onActionCallback: () -> Unit,
    onAction2Callback: () -> Unit,
    onActionDoneCallback: () -> Unit,
    showProgress: Boolean = true,
    isSingleButton: Boolean = false,
) {
    LaunchedEffect(sheetState.isDragging) {
        if (sheetState.isDragging) onActionDoneCallback()
    }
    val busy = sheetState.isExpanded && !sheetState.isSwipeEnabled && !sheetState.isDragging
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppDimens.spacingLarge),
        verticalArrangement = Arrangement.Bottom,
    ) {
        if (showProgress && (busy || uiState.isLoading)) {
            Box(modifier = Modifier.fillMaxWidth().height(124.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = ColorPalette.progressColor)
            }
        } else {
            PrimaryButton(text = primaryTitle, enabled = !uiState.isLoading, onClick = onActionCallback)
            if (!isSingleButton) {
                Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                SecondaryButton(text = secondaryTitle, enabled = !uiState.isLoading, onClick = onAction2Callback)
            }
        }
    }
}
