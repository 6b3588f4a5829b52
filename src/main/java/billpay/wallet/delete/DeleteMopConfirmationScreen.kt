/*
 * Shows a confirmation step for removing a saved payment method, driven by the shared
 * ManagePaymentViewModel. DeleteMOPConfirmationScreen decodes the card details from the current
 * back stack entry and copies them into three remembered states. It also listens to two view model
 * flows: uiEvents sets the bottom-sheet flags, and listPayments either leaves the screen or opens
 * an error route. MopDialogContent builds the title and hands the states down to MopActionButtons.
 * MopActionButtons shows the Yes and Cancel pair only while nothing is loading or being saved, and
 * Yes calls removePayMethod with the stored name.
 */
package billpay.wallet.delete

import com.zentano.cma.feature_billpay.R
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.theme.AppDimens
import app.theme.Typography
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.components.BaseContainer
import app.ui.components.ButtonHalfWidth
import app.ui.components.ExtendedBottomSheetState
import app.ui.components.smallBorderedButton
import app.ui.components.standardButton
import billpay.wallet.ManagePaymentViewModel
import billpay.wallet.DeleteAutoPayInfo
import billpay.wallet.PayMethodEvent
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import app.navigation.HomeTargets
import app.navigation.NavRoute

@Composable
fun DeleteMOPConfirmationScreen(
    onNavigate: (String) -> Unit = {},
    navController: NavController,
    viewModel: ManagePaymentViewModel = hiltViewModel()
) {
    val name = remember { mutableStateOf("") }
    val cardName = remember { mutableStateOf("") }
    val isAutoPay = remember { mutableStateOf(false) }
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Starts as the generic screen name and is replaced only for a default payment method, before
    // the analytics call that uses it.
    var deleteMopScreenName = "delete_mop_confirmation_screen"
    // This reads the current value once per composition and does not collect the flow; its
    // isLoading drives both the sheet expansion and the button visibility.
    val state = viewModel.filterStateFlow.value
    val sheetState = remember { ExtendedBottomSheetState() }
    val isCardDeleteSaveAction = remember { mutableStateOf(false) }
    // Keyed on isLoading, so this reruns whenever that flag changes, but it only ever expands the
    // sheet and never collapses it.
    LaunchedEffect(state.isLoading) {
        if (state.isLoading) {
            sheetState.isExpanded = true
        }
    }
    // The true key makes this run once per composition, and collect keeps it suspended for as long
    // as the screen stays composed.
    LaunchedEffect(true) {
        CMAAnalytics.logScreen(screenName = "billing_delete_mop")
        viewModel.uiEvents.collect {
            when(it){
                is ApiResult.Cancelled -> {
                    // A Cancelled event sets isCardDeleteSaveAction, which hides the Yes and
                    // Cancel buttons in MopActionButtons until an Empty event clears it.
                    sheetState.isDragging=true
                    isCardDeleteSaveAction.value =true
                }
                is ApiResult.Empty -> {
                    sheetState.isSwipeEnabled=true
                    // Passes Empty back into the view model, then clears the flag so the buttons
                    // can show again.
                    viewModel.onEvent(ApiResult.Empty)
                    isCardDeleteSaveAction.value =false

                }
                else->Unit
            }
        }
    }

    LaunchedEffect(Unit) {
        // The card to delete is handed to this screen through the saved state of the current entry
        val deleteAutoPayInfoData = navController.currentBackStackEntry?.savedStateHandle?.get<String>("delete auto pay info key")
        val deleteAutoPayInfo = (if (deleteAutoPayInfoData != null) {
            AppUtil.decodeRoute<DeleteAutoPayInfo>(deleteAutoPayInfoData)
        } else {
            null
        }) as DeleteAutoPayInfo
        // Inside apply, the local name states shadow the receiver's properties, so this@apply is
        // needed to read the decoded values.
        deleteAutoPayInfo.apply {
            if (isDefaultPayMethod) {
                deleteMopScreenName = "billing_default_card_deletion_warning"
            }
            // For example, a default payment method is logged as
            // billing_default_card_deletion_warning; any other method keeps
            // delete_mop_confirmation_screen.
            CMAAnalytics.logScreen(screenName = deleteMopScreenName)
            name.value = this@apply.name
            cardName.value = this@apply.cardName
            isAutoPay.value = this@apply.isAutoPayMethod
        }
    }
    // A second once-only collector that reacts to the outcome of removePayMethod; any event other
    // than the two handled here is ignored.
    LaunchedEffect(true) {
        viewModel.listPayments.collect {
            if (it == PayMethodEvent.SuccessComplete) {
                backDispatcher?.onBackPressed()
            }else if(it==PayMethodEvent.SaveFailed){
                // The route gets a fixed /0 path segment appended.
                onNavigate.invoke(NavRoute.AddCardToErrorOnSaveMopScreen.route + "/0")
            }
        }
    }
    BaseContainer {
        // The MutableState holders themselves are passed, not their values, so the reads happen
        // inside the children and recompose them there.
        MopDialogContent(
            isAutoPay,
            cardName,
            state,
            sheetState,
            viewModel,
            isCardDeleteSaveAction,
            backDispatcher,
            name
        )

    }
}

@Composable
private fun MopDialogContent(
    isAutoPay: MutableState<Boolean>,
    cardName: MutableState<String>,
    state: ApiState,
    sheetState: ExtendedBottomSheetState,
    viewModel: ManagePaymentViewModel,
    isCardDeleteSaveAction: MutableState<Boolean>,
    backDispatcher: OnBackPressedDispatcher?,
    name: MutableState<String>
) {
    // The title resource depends on the auto-pay flag, and the card name fills its format
    // argument.
    DeleteAutoPayConfirmationContent(
        title = stringResource(
            id = if (isAutoPay.value)
                R.string.content_autopay_card_delete_title else R.string.content_card_delete_title,
            cardName.value
        ), content = {
            MopActionButtons(
                state,
                sheetState,
                viewModel,
                isCardDeleteSaveAction,
                backDispatcher,
                name
            )
        }
    )
}

@Composable
private fun MopActionButtons(
    state: ApiState,
    sheetState: ExtendedBottomSheetState,
    viewModel: ManagePaymentViewModel,
    isCardDeleteSaveAction: MutableState<Boolean>,
    backDispatcher: OnBackPressedDispatcher?,
    name: MutableState<String>
) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Bound to the same sheetState that the effects above expand and unlock; of its three
            // callbacks, only onComplete acts, sending ApiResult.TimedOut to the view model.
            ButtonHalfWidth(
                state = sheetState,
                onClick = {

                },
                onComplete = {
                    viewModel.onEvent(ApiResult.TimedOut)
                },
                onFailure = {

                }
            )
        }
        // Both conditions must hold, so the buttons are hidden while a request is loading and
        // after a Cancelled event until an Empty event arrives.
        if (isCardDeleteSaveAction.value.not() && state.isLoading.not()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 30.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                standardButton(
                    modifier = Modifier.weight(1f, false),
                    stringResource(id = R.string.content_yes_delete),
                    horizontalPadding = 19.dp,
                    verticalPadding = 19.dp,
                    onClick = {
                        CMAAnalytics.logAction(
                            screenName = "delete_mop_confirmation_screen",
                            action = "onclick-Yes, delete"
                        )
                        viewModel.removePayMethod(name.value)
                    }
                )
                Spacer(modifier = Modifier.width(AppDimens.buttonSpacing))
                smallBorderedButton(
                    modifier = Modifier
                        .width(160.dp)
                        .height(60.dp)
                        .weight(1f, false),
                    stringResource(id = R.string.log_out_cancel),
                    horizontalPadding = 19.dp,
                    verticalPadding = 19.dp,
                    style = Typography.textStyle46,
                    onClick = {
                        CMAAnalytics.logAction("delete_mop_confirmation_screen", "onclick-No")
                        backDispatcher?.onBackPressed()
                    }
                )
            }
        }
    }
}
