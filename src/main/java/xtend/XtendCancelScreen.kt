/*
 * Shows a confirmation page asking whether to stop the extender setup, with Yes and No buttons. On
 * first composition it picks an analytics screen name from the Wi-Fi type held in AppState, using
 * WiFiUtils to detect the 6E case, and logs that name once. Yes logs the action, sets
 * AppState.proactiveTooCloseAttempt to zero and passes the account-home route to the caller's
 * onNavigate. No logs the action and goes back through the activity's back dispatcher. The screen
 * never navigates itself; the route change is always left to whoever supplies onNavigate.
 */
package xtend

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.extender.ExtenderUseCase.WifiType
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.StandardText
import app.ui.components.smallBorderedButton
import app.ui.components.standardButtonSmall
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_myaccount.R

object XtendCancelScreen {
    @Composable
    fun Render(onNavigate: (String) -> Unit = {}) {
        // This is null when no dispatcher owner is provided in the composition, and then the No
        // button only logs its action.
        val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // Falls back to the Wi-Fi 6 screen name when the Wi-Fi type is neither 5 nor 6
        var crashlyticsScreenNames = "extender6_install_cancel"
        // The key true never changes, so the block runs once when the screen enters composition
        // and not on recompositions, and the name comes from AppState as it is at that moment.
        LaunchedEffect(true) {
            if (AppState.smartWIFIType == WifiType.WIFI5) {
                crashlyticsScreenNames = "extender5_install_cancel"
            } else if (AppState.smartWIFIType == WifiType.WIFI6) {
                crashlyticsScreenNames = "extender6_install_cancel"
                // The 6E name replaces the plain Wi-Fi 6 name only when the type is WIFI6, so a
                // WIFI5 type logs the Wi-Fi 5 name without ever checking for 6E.
                if (WiFiUtils().is6EDevice()) {
                    crashlyticsScreenNames = "extender6e_install_cancel"
                }
            }
            // For example, a WIFI6 type on a device that is not 6E logs extender6_install_cancel.
            CMAAnalytics.logScreen(crashlyticsScreenNames)
        }
        BaseContainer(
            modifier = Modifier.background(ColorPalette.white),
            content = {
                Column(
                    modifier = Modifier.fillMaxSize().background(ColorPalette.white),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = AppDimens.horizontalPadding,
                                    end = AppDimens.horizontalPadding,
                                    top = AppDimens.topPadding
                                )
                    ) {
                        StandardText(
                            text = stringResource(R.string.do_you_want_to_stop_boost_set_up),
                            textAlign = TextAlign.Center,
                            style = Typography.textStyle2
                        )
                    }
                    Row(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = AppDimens.horizontalPadding,
                                    end = AppDimens.horizontalPadding,
                                    bottom = AppDimens.bottomPadding
                                )
                    ) {
                        // Both buttons carry weight 1f, so the row's width, less the spacer, is
                        // split equally between them.
                        standardButtonSmall(
                            modifier =
                                Modifier
                                    .width(160.dp)
                                    .weight(1f),
                            text = stringResource(R.string.yes),
                            onClick = { onYesClicked(onNavigate) }
                        )
                        Spacer(Modifier.width(AppDimens.horizontalPadding))
                        smallBorderedButton(
                            modifier =
                                Modifier
                                    .width(160.dp)
                                    .weight(1f),
                            text = stringResource(R.string.no_continue),
                            onClick = { onNoClicked(onBackPressedDispatcher) }
                        )
                    }
                }
            }
        )
    }

    private fun onYesClicked(onNavigate: (String) -> Unit) {
        CMAAnalytics.logAction("XtendCancelScreen", "yes")
        // The shared counter in AppState is cleared when the user confirms stopping, so any later
        // read of it sees zero.
        AppState.proactiveTooCloseAttempt = 0
        onNavigate(NavRoute.CancelXtendScreenToAccountHomeScreen.route)
    }

    private fun onNoClicked(onBackPressedDispatcher: OnBackPressedDispatcher?) {
        CMAAnalytics.logAction("XtendCancelScreen", "No, Continue")
        // The dispatcher runs the topmost enabled back callback, or the activity's default back
        // handling if there is none.
        onBackPressedDispatcher?.onBackPressed()
    }
}
