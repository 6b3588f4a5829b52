/*
 * Shows an error screen for a reschedule or cancel appointment flow, picked by the type string,
 * with retry, chat and close actions. On entry it fetches slots and logs a screen view. Three
 * LaunchedEffect collectors then watch the view model: one moves the shared ExpandState to index 2
 * on timeout, one forwards navigation, dismiss and save-state events, and one routes to a success
 * screen on Cancelled. The exit paths read an IS_FLOW_FROM_ACCOUNT flag from the previous back
 * stack entry to choose where to go.
 */
package mivoro

import com.zentano.cma.feature_appoinment.R
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.appointment.moreinfo.AppointmentViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import com.zentano.cma.feature_appoinment.domain.model.RescheduleAppointmentData
import app.ui.components.BaseContainer
import app.ui.components.ButtonFullWidth
import app.ui.components.ColorMode
import app.ui.components.ExpandState
import app.ui.components.CloseButton
import app.ui.ApiResult
import app.ui.UiEvent
import app.navigation.HomeTargets
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.Typography
@Composable
@Suppress("ASSIGNED_VALUE_IS_NEVER_READ")
fun MivoRoScreen(
    onNavigate: (route: String) -> Unit = {},
    data: RescheduleAppointmentData = RescheduleAppointmentData(),
    viewModel: AppointmentViewModel = hiltViewModel(),
    type: String,
    onSetSaveState: (key: String, data: String, dismiss: Boolean) -> Unit = { _, _, _ -> },
    navController: NavController
) {
    // The same ExpandState survives recomposition and is handed to ButtonFullWidth, so every index
    // write in this screen reaches the button.
    val expandState = remember { ExpandState() }

    // Keyed on the constant true, so it runs once each time the screen enters composition. An
    // empty name skips fetchSlots entirely.
    LaunchedEffect(true) {
        if (data.name.isNotEmpty()) {
            viewModel.fetchSlots(data.name)
        }
        // Any type other than exactly "RESCHEDULE" is logged as the cancel variant.
        if (type == "RESCHEDULE") {
            CMAAnalytics.logScreen("reschedule_appointment_technical_error")
        } else {
            CMAAnalytics.logScreen("cancel_appointment_technical_error")
        }
    }
    // Because expandState.index is a key, each index change cancels this block and starts it
    // again. Setting index 2 on TimedOut therefore restarts the collector. Index 3 navigates to
    // the greeting route before collecting resumes.
    LaunchedEffect(true, expandState.index) {
        when (expandState.index) {
            3 -> {
                onNavigate(NavRoute.LoginToGreetingScreen.route)
            }
        }
        // collect suspends until the flow ends or the effect is cancelled, so nothing after it in
        // this block would run.
        viewModel.uiFlow.collect {
            when (it) {
                is ApiResult.TimedOut -> {
                    expandState.index = 2
                }

                else -> {}
            }
        }
    }
    // Runs in the composition body, not in an effect, so every recomposition while not loading
    // sets index to 4. That write also restarts the effect keyed on the index.
    if (!viewModel.isLoading()) {
        expandState.index = 4
    }
    LaunchedEffect(true) {
        // Every event is logged first. Event types not matched below are only logged.
        viewModel.getEventFlow().collect {
            CMAAnalytics.logEvent(
                "MivoRoScreen",
                "eventFlow-$it"
            )
            when (it) {
                is UiEvent.NavigateTo -> onNavigate(it.route)
                is UiEvent.Dismiss -> navController.navigateUp()
                is UiEvent.SetSaveState -> onSetSaveState(it.key, it.data, true)
                else -> {}
            }
        }
    }

    LaunchedEffect(true) {
        // A second, independent collector of the same uiFlow as the one above; each sees the
        // results on its own.
        viewModel.uiFlow.collect {
            CMAAnalytics.logEvent(
                "MivoRoScreen",
                "apiEvent-$it"
            )
            when (it) {
                is ApiResult.Cancelled -> {
                    // Copies the flag forward onto this screen's entry. It stores false when there
                    // is no previous entry or the key is unset.
                    val isFromAccount =
                        navController.previousBackStackEntry?.savedStateHandle?.get<Boolean>(
                            "IS_FLOW_FROM_ACCOUNT"
                        )
                    navController.currentBackStackEntry?.savedStateHandle?.set(
                        "IS_FLOW_FROM_ACCOUNT",
                        isFromAccount ?: false
                    )
                    // For example, type "RESCHEDULE" goes to the reschedule success route, while
                    // "CANCEL" or any other value goes to the cancel success route.
                    if (type == "RESCHEDULE") onNavigate(NavRoute.RescheduleAppointmentScreenToRescheduleSuccessScreen.route) else onNavigate(
                        NavRoute.AppointmentCancelConfirmationToCancelSuccessScreen.route
                    )
                }

                else -> {

                }
            }
        }
    }

    // Registered disabled, so system back is not intercepted
    BackHandler(false) {
        val isFlowfromAccount =
            navController.previousBackStackEntry?.savedStateHandle?.get<Boolean>(
                "IS_FLOW_FROM_ACCOUNT"
            )
        if (isFlowfromAccount == true) {
            onNavigate(NavRoute.AppoinmentToAccountHomeScreen.route)
        } else {
            onNavigate(NavRoute.PopToHomeScreen.route)
        }
    }

    /**
     * Screen UI
     */
    BaseContainer(
        colorMode = ColorMode.COLOR_LIGHT,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = AppDimens.spacing16,
                    end = AppDimens.spacing16
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(AppDimens.spacing24))

            // 1) text for lets do this
            Text(
                text = stringResource(
                    R.string.lets_do_this_in_a_little_while_to,
                    type.lowercase()
                ),
                textAlign = TextAlign.Center,
                style = Typography.textStyle2
            )
            Spacer(modifier = Modifier.height(AppDimens.spacing16))
            Text(
                text = stringResource(id = R.string.trying_to, type.lowercase()),
                textAlign = TextAlign.Center,
                style = Typography.textStyle37
            )

            // The weighted spacer takes all leftover height, which pushes the buttons below it to
            // the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))

            ButtonFullWidth.render(
                expandState = expandState,
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(id = R.string.try_again),
                cornerRadius = AppDimens.buttonCornerRadius
            ) {
                // Index 0 is set before retrying. A reschedule retry only pops back one screen,
                // while a cancel retry calls cancelAppointment again with the same name.
                expandState.index = 0
                if (type == "RESCHEDULE")
                    navController.navigateUp()
                else
                    viewModel.cancelAppointment(data.name)
            }
            Spacer(modifier = Modifier.height(AppDimens.spacing16))
            // While loading, a 32dp spacer takes the chat button's place.
            if (!viewModel.isLoading()) {
                ChatButton(
                    buttonType = ChatButtonType.APPOINTMENT_ERROR,
                    chatIntent = if (type == "RESCHEDULE") "OPTAPP_CHANGEAPPT" else "OPTAPP_CANCELAPPT",
                    text = stringResource(id = R.string.chat_button_sub_text),
                    chatAction = {
                        val isFlowFromAccount =
                            navController.previousBackStackEntry?.savedStateHandle?.get<Boolean>(
                                "IS_FLOW_FROM_ACCOUNT"
                            )
                        if (isFlowFromAccount == true) {
                            // A true flag leads to account home; false or null leads to the chat
                            // landing route.
                            onNavigate(NavRoute.AppoinmentToAccountHomeScreen.route)
                        } else {
                            onNavigate(NavRoute.ChatLandingScreenToHomeScreen.route)
                        }
                    })
            } else {
                Spacer(modifier = Modifier.height(AppDimens.spacing32))
            }
            Spacer(modifier = Modifier.height(AppDimens.spacing8))

            // Close follows the same flag: account home when true, otherwise pop to home, with a
            // missing flag treated as false.
            CloseButton {
                val isFlowFromAccount =
                    navController.previousBackStackEntry?.savedStateHandle?.get<Boolean>(
                        "IS_FLOW_FROM_ACCOUNT"
                    )
                if (isFlowFromAccount == true) {
                    onNavigate(NavRoute.AppoinmentToAccountHomeScreen.route)
                } else {
                    onNavigate(NavRoute.PopToHomeScreen.route)
                }
            }
        }
    }
}
