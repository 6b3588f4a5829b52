package billpay.paperless

import app.theme.Typography
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.components.ButtonHalfWidth
import app.ui.components.ExtendedBottomSheetState
import app.ui.components.smallBorderedButton
import app.ui.components.standardButtonSmall
import android.util.Patterns
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import billpay.BillPayViewModel
import com.zentano.cma.core.util.CMAAnalytics

/**
 * Save and cancel bar for the edit screen. The editable buttons appear only when the screen is not
 * read-only and no request is loading; otherwise only the ButtonHalfWidth row is shown.
 */
@Composable
private fun BottomButtons(
    viewModel: BillPayViewModel,
    modifier: Modifier = Modifier,
    bottomSheetState: ExtendedBottomSheetState,
    apiState: ApiState,
    onValueChanged: (String) -> Unit,
    isEditing: Boolean,
    emailError: MutableState<Int?>,
    isReadOnly: Boolean,
    onBackPressedDispatcher: OnBackPressedDispatcher?
) {
    // Box stacks its children at the bottom. The second Row is drawn later with a white
    // background, so it covers the ButtonHalfWidth row whenever it is shown.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.BottomCenter
    ) {


        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(modifier),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ButtonHalfWidth(
                bottomSheetState = bottomSheetState,
                onClick = {},
                onSaveClick = {
                    CMAAnalytics.logEvent("edit_paperlessbilling", "Save - Success")
                    viewModel.onBcpEvent(ApiResult.TimedOut)
                },onCancelClick = {})
        }

        if (!isReadOnly && !apiState.isLoading) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(modifier).background(Color.White),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                standardButtonSmall(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .weight(1f),
                    text = stringResource(id = R.string.save),
                    19.dp,
                    19.dp
                ) {
                    onSubmitClick(viewModel,emailError, onBackPressedDispatcher)
                }

                Spacer(modifier = Modifier.width(18.5.dp))

                smallBorderedButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .weight(1f),
                    text = stringResource(id = R.string.cancel), 19.dp, 19.dp, textStyle = Typography.textStyle472,
                ) {
                    onCancelClick(onBackPressedDispatcher)
                }
            }
        }
    }
}

private fun onSubmitClick(
    viewModel: BillPayViewModel,
    emailError: MutableState<Int?>,
    onBackPressedDispatcher: OnBackPressedDispatcher?
) {
    // Holds a string resource id when a check fails and "" when both pass, so a non-empty toString
    // means the input is invalid.
    val isInputValid: Any = when {
        (viewModel.accountName.isBlank()) ->
            R.string.field_required
        !Patterns.EMAIL_ADDRESS.matcher(viewModel.accountName).matches() -> R.string.invalid_email

        else -> ""
    }

    // Blank and malformed input both end up showing R.string.invalid_email; the field_required id
    // only serves to mark the failure.
    val isError: Boolean = (viewModel.accountName.length == 0 || isInputValid.toString().isNotEmpty())
    when {
        isError -> emailError.value = R.string.invalid_email
        // A changed address sends the update and stays on this screen. An unchanged address goes
        // back without any request.
        viewModel.email != viewModel.accountName -> {
            CMAAnalytics.logAction("edit_paperlessbilling", "onclick-Save")
            viewModel.updateBillCommunicationPreference(
                isEnroll = false,
                true
            )
        }

        else -> {
            onBackPressedDispatcher?.onBackPressed()
        }
    }
}

/**
 * The action is logged before navigating. With a null dispatcher the click is only logged.
 */
private fun onCancelClick(onBackPressedDispatcher: OnBackPressedDispatcher?) {
    CMAAnalytics.logAction("edit_paperlessbilling", "onclick-Cancel")
    onBackPressedDispatcher?.onBackPressed()
}
