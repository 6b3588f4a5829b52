/*
 * Shows the screen used when an appointment has to be cancelled or rescheduled through chat rather
 * than in the app. The isCancel flag picks the analytics screen name, the lowercased action word
 * in the title and the chat intent code. Back, close and both buttons each hand a route string to
 * onNavigate. Each helper picks that route from an IS_FLOW_FROM_ACCOUNT flag stored on the
 * previous back stack entry.
 */
package app.appointment.moreinfo

import com.zentano.cma.feature_appoinment.R
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import app.navigation.HomeTargets
import app.navigation.NavRoute
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import com.zentano.cma.core.util.CMAAnalytics

@Composable
fun AppointmentUnavailableScreen(
    isCancel: Boolean = false,
    onNavigate: (String) -> Unit = {},
    navController: NavController
) {
    // The constant key makes this run once when the screen enters composition, not on every
    // recomposition, so the screen is logged once per visit.
    LaunchedEffect(true) {
        if (isCancel) {
            CMAAnalytics.logScreen("appointment_chattocancel")
        } else {
            CMAAnalytics.logScreen("appointment_chattoreschedule")
        }
    }
    // System back takes the same exit as the close button.
    BackHandler {
        onDismissed(navController, onNavigate)
    }
    BaseContainer(colorMode = ColorMode.COLOR_LIGHT) {
        AppointmentUnavailableContent(isCancel, navController, onNavigate)
    }
}

@Composable
private fun AppointmentUnavailableContent(
    isCancel: Boolean,
    navController: NavController,
    onNavigate: (String) -> Unit,
) {
    // The lowercased word is inserted into the title format string, so the title reads with the
    // action in lower case.
    val actionText = if (isCancel) {
        stringResource(R.string.action_appointments_cancel).lowercase()
    } else {
        stringResource(
            R.string.txt_appointment_availabilityresult_reschedule
        ).lowercase()
    }
    AppointmentMoreInfoTemplate(
        titleBold = stringResource(
            R.string.txt_appointment_availabilityresult_title,
            actionText
        ),
        titleRegular = stringResource(R.string.txt_appointmentmoreinfo_book_content_optum),
        primaryButtonText = stringResource(R.string.txt_appointmentmoreinfo_cancel_btn),
        secondaryButtonText = stringResource(R.string.txt_appointment_availabilityresult_reschedule),
        footer = "",
        closeButton = true,
        closeClick = { onDismissed(navController, onNavigate) },
        chatIntentCode = if (isCancel) "OPTAPP_CANCELAPPT" else "OPTAPP_CHANGEAPPT",
        primaryClick = { onCancelAppointment(navController, onNavigate) },
        secondaryClick = { onRescheduleAppointment(navController, onNavigate) },
    )
    
}

private fun onDismissed(navController: NavController, onNavigate: (String) -> Unit) {
    // A null result, from a missing previous entry or an unset key, counts as false and leads to
    // the home route.
    val isFlowFromAccount = navController.previousBackStackEntry?.savedStateHandle?.get<Boolean>("IS_FLOW_FROM_ACCOUNT")
    if(isFlowFromAccount == true){
        onNavigate(NavRoute.AppoinmentToAccountHomeScreen.route)
    } else {
        onNavigate(NavRoute.PopToHomeScreen.route)
    }
}

/**
 * Chooses the same two routes as onDismissed.
 */
private fun onCancelAppointment(navController: NavController, onNavigate: (String) -> Unit){
    val isFlowFromAccount = navController.previousBackStackEntry?.savedStateHandle?.get<Boolean>(
        "IS_FLOW_FROM_ACCOUNT"
    )
    if(isFlowFromAccount == true){
        onNavigate(NavRoute.AppoinmentToAccountHomeScreen.route)
    } else {
        onNavigate(NavRoute.PopToHomeScreen.route)
    }
}

private fun onRescheduleAppointment(navController: NavController, onNavigate: (String) -> Unit) {
    val isFlowFromAccount = navController.previousBackStackEntry?.savedStateHandle?.get<Boolean>(
        "IS_FLOW_FROM_ACCOUNT"
    )
    if(isFlowFromAccount == true){
        onNavigate(NavRoute.AppoinmentToAccountHomeScreen.route)
    } else {
        // Outside the account flow, rescheduling uses the chat-landing-to-home route instead of
        // PopToHomeScreen.
        onNavigate(NavRoute.ChatLandingScreenToHomeScreen.route)
    }
}
