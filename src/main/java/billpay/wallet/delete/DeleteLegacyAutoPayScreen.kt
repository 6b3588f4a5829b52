/*
 * Shows a confirmation screen for deleting a scheduled payment, chosen by the status in the view
 * model's billPayStateFlow. The primary button opens a billing web page in a custom tab, and when
 * that tab returns result code 0 the view model refreshes. A Back event from the view model's
 * resultEvents triggers the back dispatcher, as the close button does.
 */
package billpay.wallet.delete

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.components.BaseContainer
import app.ui.components.Loader
import app.ui.components.buildCustomTabsIntent
import billpay.wallet.DeleteAutoPayInfo
import billpay.wallet.ManagePaymentViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R
import app.logging.Logger
import network.ScreenLoadStatus

/**
 * Of deleteInfo, only cardName is read, and only to fill the title.
 */
@Composable
fun DeleteLegacyAutoPayScreen(
    onNavigate: (String) -> Unit = {},
    deleteInfo: DeleteAutoPayInfo = DeleteAutoPayInfo("", "", "", false),
    viewModel: ManagePaymentViewModel = hiltViewModel(),
    onTrackEvent: (String, String, Boolean) -> Unit = { key, value, _ -> }
) {
    val billPayState = viewModel.billPayStateFlow.collectAsState()
    val onBackDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    var textValue by remember { mutableStateOf("") }
    val mActivity = LocalContext.current
    val resultCustomTab = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        Logger.log("launchCustomTab" + it.resultCode)
        // 0 equals Activity.RESULT_CANCELED, so the refresh runs when the tab reports a cancelled
        // result; any other code is only logged.
        if (it.resultCode==0){
            viewModel.refreshAfterRemoval()
        }

    }


    // The key true never changes, so this runs once while the screen stays composed; until it
    // copies cardName into textValue, the title is formatted with an empty name.
    LaunchedEffect(true) {
        CMAAnalytics.logScreen("billing_mop_deletion_scheduled_payment")
        textValue = deleteInfo.cardName
    }

    // Collects for as long as the screen stays composed; only UiEvent.Back acts, and every other
    // event is ignored.
    LaunchedEffect(true) {
        viewModel.resultEvents.collect {
            when (it) {
                is app.ui.UiEvent.Back -> onBackDispatcher?.onBackPressed()
                else -> Unit
            }
        }
    }

    // Idle and Success both show the confirmation; any status other than these and Loading renders
    // nothing.
    when (billPayState.value) {
        ScreenLoadStatus.Success, ScreenLoadStatus.Idle-> {
            BaseContainer() {
                DeleteAutoPayConfirmationContent(
                    mTitle = stringResource(
                        R.string.delete_scheduled_payment,
                        textValue
                    ),
                    mBody = stringResource(R.string.delete_scheduled_payment_text),
                    mBtnPrimaryLabel = stringResource(R.string.delete_payment),
                    closeClick = { onBackDispatcher?.onBackPressed() },
                    primaryBtnClick = {
                        var cIntent =
                            buildCustomTabsIntent(
                                mActivity,
                                "https://www.billing-portal.example/pay-bill/manage-payments/"
                            )
                        cIntent?.let {
                            // Reached only when buildCustomTabsIntent returned non-null; launching
                            // through resultCustomTab sends the tab's result to the callback
                            // above.
                            resultCustomTab.launch(it.intent)
                        }
                    }
                )
            }
        }

        ScreenLoadStatus.Loading -> {
            Loader()

        }

        else -> {}
    }


}
