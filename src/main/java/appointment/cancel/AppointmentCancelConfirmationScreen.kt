/*
 * Shows a confirmation prompt for cancelling one appointment. The prompt names the appointment,
 * offers a confirm button and a back button, and hands results from the view model's flow to
 * CancelFlowCollector. The screen shares the ExtendedBottomSheetState and the view model's UI
 * state with BottomButtons and that collector. Each of them toggles the sheet's flags to drive the
 * button area. On entry, effects reset those flags. A true loading flag then expands the sheet,
 * and a finished cancel moves on to the success screen.
 */
package appointment.cancel

import app.navigation.NavRoute
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.appointment.moreinfo.AppointmentViewModel
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.ExtendedBottomSheetState
import billpay.wallet.edit.BottomButtons
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.data.local.model.maui.spotlightcard.getAppointDisplayName
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_appoinment.R

@Composable
fun AppointmentCancelConfirmationScreen(
    card: Card,
    onNavigate: (String) -> Unit = { },
    viewModel: AppointmentViewModel = hiltViewModel(),
    onSaveData: (String, String, Boolean) -> Unit = { _, _, _ ->
    },
    navController: NavController
) {
    // Starts as a default Card, so the prompt's display name comes from an empty card until the
    // first effect below copies the real one in.
    var cardM by remember { mutableStateOf(Card()) }

    // Keyed on a constant, so it runs once when the screen enters composition and not on
    // recomposition. A card equal to Card() is ignored, and cardM stays the default.
    LaunchedEffect(true) {
        CMAAnalytics.logScreen("appointment_areyousureyouwantto_cancel")
        if (card != Card()) {
            cardM = card
        }
    }

    // Remembered so the flags persist across recompositions. BottomButtons and CancelFlowCollector
    // flip the same instance.
    val wss = remember { ExtendedBottomSheetState() }

    // Read once per composition. Its isLoading is mutated in place by the reset effect below.
    val value = viewModel.uiState.value
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    // Runs once on entry, whatever state the shared objects arrive in. Afterward the sheet is
    // collapsed, not dragging, not swipeable, and loading is off.
    LaunchedEffect(true) {
        if (wss.isExpanded) wss.isExpanded = false
        if (wss.isDragging) wss.isDragging = false
        if (wss.isSwipeEnabled) wss.isSwipeEnabled = false
        if (value.isLoading) value.isLoading = false
    }

    val isLoading = value.isLoading
    // Restarts whenever the isLoading seen at composition changes. It only ever expands the sheet
    // and never collapses it.
    LaunchedEffect(isLoading) {
        if (value.isLoading) {
            wss.isExpanded = true
        }
    }

    // Collection lasts while the screen stays in composition. The collector gets the card
    // parameter, not cardM, so a default Card passed in is what it saves.
    LaunchedEffect(true) {
        viewModel.uiFlow.collect(
            CancelFlowCollector(
                wss,
                onSaveData,
                card,
                navController,
                onNavigate
            )
        )
    }
    BaseContainer(colorMode = ColorMode.COLOR_LIGHT) {
        Column(modifier = Modifier
            .fillMaxHeight()
            .background(ColorPalette.white)) {
            Spacer(
                modifier = Modifier
                    .height(180.dp)
            )
            Column(
                modifier = Modifier
                    .padding(
                        start = 20.dp,
                        end = 20.dp
                    )
            ) {
                Text(
                    text = stringResource(id = R.string.are_you_sure_appointment_cancellation, cardM.getAppointDisplayName()),
                    textAlign = TextAlign.Left,
                    style = Typography.textStyle2
                )

                Spacer(
                    modifier = Modifier
                        .height(AppDimens.titleBottomSpacing)
                )
            }

            // Takes all remaining height, which pushes the button box to the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))

            Box(modifier = Modifier.fillMaxWidth()) {
                    // The secondary button leaves through the back dispatcher without cancelling,
                    // and does nothing when no dispatcher owner is present. The done callback
                    // copies IS_FLOW_FROM_ACCOUNT from the previous back-stack entry onto the
                    // current one, using false when it is absent. It then navigates to the success
                    // screen.
                    BottomButtons(
                        wss,
                        value,
                        primaryTitle = stringResource(id = R.string.yes_cancel),
                        secondaryTitle = stringResource(id = R.string.no_wait),
                            onActionCallback = {
                                cardM.appointmentData?.let {
                                    // Reached only when the card has appointmentData. Otherwise
                                    // the confirm press does nothing. The appointment's name is
                                    // passed as the id.
                                    viewModel.cancelAppointment(
                                        appointmentId = it.name)
                                }
                            },
                            onAction2Callback = {
                                dispatcher?.onBackPressed()
                            }, onActionDoneCallback = {
                            val flowFromAccount =
                                navController.previousBackStackEntry
                                    ?.savedStateHandle?.get<Boolean>("IS_FLOW_FROM_ACCOUNT")
                            navController.currentBackStackEntry?.savedStateHandle?.set(
                                "IS_FLOW_FROM_ACCOUNT",
                                flowFromAccount ?: false
                            )
                            onNavigate(NavRoute.AppointmentCancelConfirmationToCancelSuccessScreen.route)
                        },
                        isSingleButton = false)
            }
        }
    }
}
