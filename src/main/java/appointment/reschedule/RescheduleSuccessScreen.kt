/*
 * Shows the confirmation after an appointment is rescheduled. It logs the screen view once and
 * builds the message from the appointment's arrival window. System back and the Done button both
 * route the user onward. The route depends on the IS_FLOW_FROM_ACCOUNT flag in the previous back
 * stack entry's saved state: true goes to the account home, anything else goes to the home screen.
 */
package appointment.reschedule

import com.zentano.cma.feature_appoinment.R
import androidx.navigation.NavHostController
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import appointment.cancel.AppointmentSuccessTemplate
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.feature_appoinment.domain.model.Appointment
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.navigation.HomeTargets
import app.navigation.NavRoute
import app.schedule.TimeUtils

@Composable
internal fun RescheduleSuccessScreen(
    appointment: Appointment,
    onNavigate: (String) -> Unit = {},
    navController: NavHostController,
) {
    // Because remember has no key, this state holds the first appointment passed in, and a later
    // call with a different appointment does not replace it.
    val appointmentData = remember { mutableStateOf(appointment) }

    /**
     * This Screen View Analytics
     */
    LaunchedEffect(true) {
        // The constant key makes this run once when the screen enters composition, not on each
        // recomposition.
        CMAAnalytics.logScreen("appointment_reschedule_success")
    }
    // Overrides system back so it follows the same routing as Done instead of simply popping back
    // to the previous screen.
    BackHandler {
        navigateAfterReschedule(navController, onNavigate)
    }

    BaseContainer(colorMode = ColorMode.COLOR_LIGHT) {
        SuccessMessageContent(navController, onNavigate, appointmentData)
    }
}

@Composable
private fun SuccessMessageContent(
    navController: NavHostController,
    onNavigate: (String) -> Unit,
    appointmentData: MutableState<Appointment>,
) {
    // A null arrivalWindowStart is passed as an empty string, and a null formatted date becomes an
    // empty string. The whole formatted sentence then goes through timeFormatAlign.
    AppointmentSuccessTemplate(
        title = stringResource(R.string.your_appointment_has_been_rescheduled),
        subtitle = AppUtil.timeFormatAlign(
            stringResource(
                R.string.your_appointment_has_been_set_for,
                DateNTimeUtil.getDateForAppointment(getAppointment(appointmentData).arrivalWindowStart ?: "") ?: "",
                TimeUtils.formatTimeRanges(getAppointment(appointmentData).arrivalWindowSlot)
            )
        ),
        btnText = stringResource(R.string.done)
    ) {
        navigateAfterRescheduleDone(navController, onNavigate)
    }
}

private fun getAppointment(state: MutableState<Appointment>): Appointment = state.value

private fun navigateAfterReschedule(navController: NavHostController, onNavigate: (String) -> Unit) {
    // Only an explicit true leads to the account home. A missing key gives null, and null or false
    // both pop to the home screen.
    val fromAccount = navController.previousBackStackEntry?.savedStateHandle?.get<Boolean>("IS_FLOW_FROM_ACCOUNT")
    if (fromAccount == true) onNavigate(NavRoute.AppoinmentToAccountHomeScreen.route)
    else onNavigate(NavRoute.PopToHomeScreen.route)
}

private fun navigateAfterRescheduleDone(navController: NavHostController, onNavigate: (String) -> Unit) {
    val fromAccount = navController.previousBackStackEntry?.savedStateHandle?.get<Boolean>("IS_FLOW_FROM_ACCOUNT")
    if (fromAccount == true) onNavigate(NavRoute.AppoinmentToAccountHomeScreen.route)
    else onNavigate(NavRoute.PopToHomeScreen.route)
}
