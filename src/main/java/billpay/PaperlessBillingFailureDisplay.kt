/*
 * Shows a full-width failure screen after an autopay or paperless-billing enrollment fails, with a
 * title, a description chosen by the autoPay flag, and an okay button at the bottom. Render logs
 * the matching screen name once. On every recomposition it then stores the dismiss callback and
 * the current back-press dispatcher in the object's fields. The okay button reads that dispatcher
 * to log the tap and trigger a back press. Because these fields live on a singleton object, the
 * button uses the values from the latest Render call.
 */
package billpay

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.components.billPayButton
import app.theme.ColorPalette
import app.theme.Typography
import app.theme.AppDimens
import com.zentano.cma.core.util.CMAAnalytics

object PaperlessBillingFailureDisplay {

    private var onDismissCallback: ((String) -> Unit)? = null

    /**
     * This is null when no back-press owner is present in composition, and onOkayClicked then only
     * logs the tap.
     */
    private var backPressedDispatcher: OnBackPressedDispatcher? = null

    private fun onOkayClicked() {
        CMAAnalytics.logAction("PaperlessBillingAPICallFailureDisplayBlank", "onclick-Okay")
        backPressedDispatcher?.onBackPressed()
    }

    @Composable
    fun Render(
        autoPay: Boolean = false,
        onDismiss: (String) -> Unit = {},
        viewModel: AutoPayViewModel = viewModel(),
    ) {

        // Keyed on a constant, so the screen is logged once when Render enters composition, not on
        // each recomposition.
        LaunchedEffect(true) {
            if (autoPay) {
                CMAAnalytics.logScreen("billing_select_autopay_failed")
            } else {
                CMAAnalytics.logScreen("billing_select_paperlessbilling_failed")
            }
        }

        onDismissCallback = onDismiss
        backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 1.dp)
                .background(ColorPalette.white)
                .padding(start = AppDimens.screenPadding, top = 147.dp, end = AppDimens.screenPadding)
        ) {
            Text(
                text = stringResource(2131953052),
                textAlign = TextAlign.Center,
                style = Typography.textStyle25
            )
            Spacer(modifier = Modifier.height(AppDimens.spacing))
            // The description is a string resource id read from the view model's autoPay state,
            // and autoPay selects the autopay or the paperless-billing description.
            Text(
                text = stringResource(if (autoPay) viewModel.autoPayState.value.autoPayDescription.value else viewModel.autoPayState.value.paperLessBillDescription.value),
                textAlign = TextAlign.Center,
                style = Typography.textStyle67
            )
            // pushes the button to the bottom of the column
            Spacer(modifier = Modifier.weight(1f))
            billPayButton(
                text = stringResource(2131952767),
                onClick = {
                    onOkayClicked()
                },
            )
            Spacer(modifier = Modifier.height(AppDimens.bottom))
        }
    }
}
