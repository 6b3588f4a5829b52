/*
 * Confirmation screen for deleting a payment method that may still have scheduled payments. On
 * first composition it logs the screen, puts the card name into the title and asks the view model
 * to count scheduled payments; the count arriving through scheduledPaymentCount decides whether
 * the description, scheduled-payments text and OK button are shown. Two long-lived collectors
 * subscribe to view model flows: ScheduleStateCollector turns listPayments results into
 * navigation, and WalletEventCollector applies uiEvents to the shared sheetState and cancelled
 * flag. "Yes" starts removal through the view model, and "No" saves the delete info through onSave
 * and goes back.
 */
package billpay.wallet.delete

import com.zentano.cma.feature_billpay.R
import app.navigation.NavRoute
import app.ui.ApiResult
import app.ui.components.BaseContainer
import app.ui.components.ButtonHalfWidth
import app.ui.components.ExtendedBottomSheetState
import app.ui.components.smallBorderedButton
import app.ui.components.standardButton
import app.theme.AppDimens
import app.theme.Typography
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import billpay.wallet.DeleteAutoPayInfo
import billpay.wallet.ManagePaymentViewModel
import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Composable
fun DeleteMopWithSchedulePayment(
    navigateTo: (String) -> Unit = {},
    deleteAutoPayInfo: DeleteAutoPayInfo = DeleteAutoPayInfo("", "", "", false),
    viewModel: ManagePaymentViewModel = viewModel(),
    onSave: (key: String, value: String, encrypt: Boolean) -> Unit = { _: String, _: String, _: Boolean -> },
) {

    // Starts empty and is filled once by the first effect, so the very first frame formats the
    // title with an empty name.
    val message = remember { mutableStateOf("") }
    val sheetState = remember { ExtendedBottomSheetState() }
    // Shared with WalletEventCollector: a Cancelled event sets it true and hides the Yes/No row,
    // and an Empty event resets it to false.
    val cancelled = remember { mutableStateOf(false) }
    val count by viewModel.scheduledPaymentCount.collectAsState()
    // Its isLoading keys the expand effect below, and while it is true the Yes/No row is hidden.
    val apiResult = viewModel.filterStateFlow.value
    val AnalyticsName = "billing_mop_deletion_scheduled_payment"
    // Null when there is no dispatcher owner, in which case the "No" button saves but does not go
    // back.
    val backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    // Keyed on Unit, so it runs once each time the screen enters composition; the count comes back
    // asynchronously through scheduledPaymentCount.
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen(AnalyticsName)
        message.value = deleteAutoPayInfo.cardName
        viewModel.countScheduledPayments(deleteAutoPayInfo.name)
    }
    // Reruns whenever isLoading flips but acts only on true, expanding the sheet; nothing in this
    // effect collapses it again.
    LaunchedEffect(apiResult.isLoading) {
        if (apiResult.isLoading) {
            sheetState.isExpanded = true
        }
    }


    // These collectors run for as long as the screen stays composed and are cancelled when it
    // leaves, so events that arrive after that point no longer navigate or change sheet state.
    LaunchedEffect(true) {
        viewModel.listPayments.collect(ScheduleStateCollector(navigateTo))
    }
    LaunchedEffect(true) {
        viewModel.uiEvents.collect(WalletEventCollector(sheetState, viewModel, cancelled))
    }

    // With count 0, the description, scheduled-payments text and button label are all empty
    // strings; with count 3, each string resource is formatted with 3. The OK callback navigates
    // to billing and payment history.
    BaseContainer(
        content =
        {
            val title = (stringResource(R.string.after_deleting, message.value));
            val mopDescription = (if (count == 0) "" else stringResource(R.string.mop_description, count));
            val scheduledPaymentsText = (if (count == 0) "" else stringResource(R.string.mop_scheduled_payments, count));
            val buttonText = if (count == 0) "" else stringResource(R.string.ok)
            DeleteAutoPayConfirmationContent(
                title = title,
                mopDescription,
                scheduledPaymentsText,
                { navigateTo(NavRoute.DeleteSchedulePaymentScreenToBillingAndPaymentHistoryScreen.route) },
                buttonText,
                showCheckbox = false,
                content = {
                    Box(modifier = Modifier.fillMaxWidth()) {
                        Row(modifier = Modifier.padding(bottom = 30.dp))
                        {
                            // Tied to the same sheetState that the effects and
                            // WalletEventCollector change; when it completes, it reports
                            // ApiResult.TimedOut to the view model.
                            ButtonHalfWidth(
                                state = sheetState,
                                onClick = { },
                                onComplete = { viewModel.onEvent(ApiResult.TimedOut) },
                                onFailure = { })
                        }
                        // The confirm buttons appear only when the flow has not been cancelled and
                        // no request is loading.
                        if (!cancelled.value && !apiResult.isLoading) {
                            Row(modifier = Modifier.padding(bottom = 30.dp))
                            {
                                standardButton(
                                    modifier = Modifier.weight(1f),
                                    text = stringResource(R.string.yes_delete),
                                    horizontalPadding = 19.dp,
                                    verticalPadding = 19.dp,
                                    onClick = {
                                        CMAAnalytics.logAction(
                                            AnalyticsName,
                                            "onclick-Yes, delete"
                                        )
                                        viewModel.removePayMethod(deleteAutoPayInfo.name)

                                    },
                                )
                                Spacer(modifier = Modifier.width(AppDimens.buttonSpacing))
                                // "No" logs the action and stores the encoded delete info through
                                // onSave under a fixed key with encrypt set to true. It then
                                // triggers a back press, which is skipped when no dispatcher is
                                // available.
                                smallBorderedButton(
                                    modifier = Modifier
                                        .width(160.dp)
                                        .height(60.dp)
                                        .weight(1f),
                                    text = stringResource(R.string.no),
                                    horizontalPadding = 19.dp,
                                    verticalPadding = 19.dp,
                                    style = Typography.textStyle46,
                                    onClick = {
                                        CMAAnalytics.logAction(
                                            AnalyticsName,
                                            "onclick-No"
                                        )
                                        // Round-trip through Gson with "/" replaced by the "@$@" marker before serializing
                                        val gson = Gson()
                                        val json = Gson().toJson(deleteAutoPayInfo).replace("/", "@\$@")
                                        val data = Json.encodeToString(
                                            gson.fromJson(json, DeleteAutoPayInfo::class.java)
                                        )
                                        onSave(
                                            "delete auto pay info key",
                                            data,
                                            true
                                        )

                                        backPressedDispatcher?.onBackPressed()
                                    },
                                )
                            }

                        }
                    }
                })
        })

}
