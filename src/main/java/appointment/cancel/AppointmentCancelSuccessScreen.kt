/*
 * Shows the cancellation confirmation and decides where the user goes next, whether they press
 * system back or the Done button. Both paths read the Boolean "IS_FLOW_FROM_ACCOUNT" from the
 * previous back stack entry's saved state. When it is true they pass the account home route to
 * onNavigate, otherwise the pop-to-home route. A missing entry, a missing flag or false all lead
 * home. AppointmentSuccessTemplate draws the layout from plain strings and a click callback, so
 * the screen only supplies the cancellation texts and the navigation choice.
 */
package appointment.cancel

import com.zentano.cma.feature_appoinment.R
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.standardButton
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.Typography
/**
 * Confirmation screen shown once an appointment has been cancelled.
 *
 * @param onNavigate receives the route to open when the user leaves the screen
 * @param navController used to check whether the flow was started from the account section
 */
@Composable
fun AppointmentCancelSuccessScreen(
    onNavigate: (String) -> Unit = {},
    navController: NavController
) {
    // The key is a constant, so the screen is logged once when it enters composition and not again
    // on recomposition.
    LaunchedEffect(true) {
        CMAAnalytics.logScreen("appointment_yourappointmentiscanceled")
    }
    // Intercepts system back so it goes through onNavigate with the chosen route instead of simply
    // popping to the previous back stack entry.
    BackHandler(onBack = {
        val isFromAccount = navController.previousBackStackEntry?.savedStateHandle?.get<Boolean>("IS_FLOW_FROM_ACCOUNT") == true
        if (isFromAccount) {
            onNavigate(NavRoute.AppoinmentToAccountHomeScreen.route)
        } else {
            onNavigate(NavRoute.PopToHomeScreen.route)
        }
    })
    BaseContainer(colorMode = ColorMode.COLOR_LIGHT) {
        // The Done click repeats the back handler's route choice, so the two must be changed
        // together to keep back and Done leading to the same place.
        AppointmentSuccessTemplate(
            title = stringResource(R.string.your_appt_cancelled),
            subtitle = stringResource(R.string.return_to_home),
            btnText = stringResource(R.string.avs_done),
            onClick = {
                val isFromAccount = navController.previousBackStackEntry?.savedStateHandle?.get<Boolean>("IS_FLOW_FROM_ACCOUNT") == true
                if (isFromAccount) {
                    onNavigate(NavRoute.AppoinmentToAccountHomeScreen.route)
                } else {
                    onNavigate(NavRoute.PopToHomeScreen.route)
                }
            }
        )
    }
}

/**
 * Lays out a check icon beside the title, an optional subtitle below them, and one button held at
 * the bottom of the screen.
 */
@Composable
fun AppointmentSuccessTemplate(
    title: String,
    subtitle: String = "",
    btnText: String,
    onClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(top = AppDimens.verticalSpacing)
    ) {
        Column(
            modifier = Modifier.padding(start = AppDimens.horizontalPadding, end = AppDimens.horizontalPadding)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_check_circle),
                    contentDescription = "",
                    contentScale = ContentScale.Crop
                )
                Text(
                    text = title,
                    modifier = Modifier.padding(start = 16.dp),
                    style = Typography.textStyle2
                )
            }
            // The subtitle line is only shown when there is text for it
            if (subtitle.length > 0) {
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(top = 20.dp),
                    style = Typography.textStyle37
                )
            }
        }
        // Inside the full-height Column this weighted spacer takes all leftover height, pushing
        // the button block to the bottom whatever the subtitle's length.
        Spacer(modifier = Modifier.weight(1f))
        Column(
            modifier = Modifier.padding(start = AppDimens.horizontalPadding, end = AppDimens.horizontalPadding)
        ) {
            standardButton(
                text = btnText,
                horizontalPadding = 18.5f.dp,
                verticalPadding = 18.5f.dp,
                onClick = {
                    onClick()
                }
            )
            // Leaves the same verticalSpacing gap below the button as the outer Column's top
            // padding leaves above the title.
            Spacer(modifier = Modifier.height(AppDimens.verticalSpacing))
        }
    }
}
