/*
 * Shows a confirmation screen after an autopay payment-method update and decides where the flow
 * goes next. Render logs a screen view once, reads the autopay failure flag from the shared
 * TroubleShootSharedViewModel a single time and keeps it in local state, then uses that flag both
 * to show an extra notice and to pick the button's route. When the flag is off, a marker string in
 * the current back stack entry's saved state chooses between two routes. The actual navigation is
 * left to the onNavigate callback.
 */
package billpay

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.billPayButton
import com.zentano.cma.core.util.CMAAnalytics

object AutoPayYouAreAllSet {

    /**
     * navController is used only to read the saved-state marker. Routes go out through onNavigate,
     * whose default does nothing, so a caller that omits it gets a button that never navigates.
     */
    @Composable
    fun Render(onNavigate: (String) -> Unit = {},
               navController: NavController, troubleShootSharedViewModel: TroubleShootSharedViewModel) {
        // Because the key is a constant, the effect runs when Render enters composition and not on
        // recomposition, so the screen view is logged once per visit.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("autopay_mop_update_success")
        }
        LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // remember has no keys, so the flag is captured at first composition and later changes in
        // the view model are not picked up. If the failure object or its flag is null, the result
        // is false, which is treated as the success path.
        var isAutoPayFailed by remember {
            mutableStateOf(troubleShootSharedViewModel.getAutoPayFailure()?.autoPayFailed ?: false)
        }

        BaseContainer(
            colorMode = ColorMode.COLOR_LIGHT
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppDimens.horizontalPadding)
                    .background(ColorPalette.white),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier.padding(top = 37.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    Image(
                        painter = painterResource(R.drawable.blue_check),
                        contentDescription = "check blue"
                    )
                    Text(
                        modifier = Modifier.padding(start = 16.dp),
                        text = stringResource(id = R.string.autopay_you_are_all_set),
                        style = Typography.textStyle2,
                        textAlign = TextAlign.Center
                    )
                }
                Text(
                    modifier = Modifier.padding(top = 15.dp),
                    text = stringResource(id = R.string.the_auto_pay_schedule),
                    style = Typography.textStyle37,
                    textAlign = TextAlign.Center
                )

                // Only the failed case gets the extra notice, with a spacer separating it from the
                // schedule text above.
                if (isAutoPayFailed) {
                    Spacer(modifier = Modifier.height(AppDimens.spacing))
                    Text(
                        text = stringResource(id = R.string.we_will_notify_you_when_auto_pay_successfully_runs),
                        style = Typography.textStyle37,
                        textAlign = TextAlign.Center
                    )
                }
                // The weight takes the column's leftover vertical space, which pushes the button
                // toward the bottom.
                Spacer(modifier = Modifier.weight(1f))

                billPayButton(
                    text = stringResource(id = R.string.all_set),
                    onClick = {
                        // The previous screen leaves a marker in the saved state telling where the flow started
                        val isFromSpotLightExpired =
                            navController.currentBackStackEntry?.savedStateHandle?.get<String>("auto pay you are all set key")
                                ?.toString() ?: ""
                        if (!isAutoPayFailed) {
                            // The marker is read when the button is clicked, not during
                            // composition, and must match this exact text. Any other value,
                            // including a missing marker that falls back to the default, takes the
                            // else branch.
                            if (isFromSpotLightExpired == "auto pay you are all set from expired spot light card") {
                                CMAAnalytics.logAction(
                                    "auto_pay_you_are_all_set",
                                    "onclick-isFromSpotLightExpiredMOP"
                                )
                                onNavigate.invoke(NavRoute.AutoPayYouAreAllSetToHomeScreen.route)
                            } else {
                                CMAAnalytics.logAction(
                                    "auto_pay_you_are_all_set",
                                    "onclick-fromExpired"
                                )
                                // A successful update without the marker leads back to the autopay
                                // main screen.
                                onNavigate.invoke(NavRoute.AutoPayYouAreAllSetScreenToAutoPayMainScreen.route)
                            }
                        } else {
                            // In the failed case the marker is ignored and no action is logged
                            // before navigating.
                            onNavigate.invoke(NavRoute.ThankYouTurnOnAutoPayScreenToHomeScreen.route)
                        }
                    }
                )
                // Keeps a fixed gap below the button.
                Spacer(modifier = Modifier.height(AppDimens.spacing))
            }
        }
    }

}
