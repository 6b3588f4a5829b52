/*
 * Shows the result screen after a Wi-Fi health check passes. It logs a screen view once, plays a
 * greeting animation, shows a message built from a device name the view model provides, and offers
 * two buttons. The screen does no navigation itself: each button logs analytics events and then
 * passes a route string to the caller's onNavigate. The view model comes from Hilt unless the
 * caller passes one in.
 */
package troubleshoot

import com.zentano.cma.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation.NavRoute
import app.theme.ColorPalette
import app.theme.Dimens
import app.theme.Typography
import app.ui.DeviceScreens
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.StandardText
import app.ui.components.smallBorderedButton
import app.ui.components.standardButton
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.core.util.CMAAnalytics
import functions.StringCallback

object TroubleshootHealthCheckSuccessScreen {
    @Composable
    fun Render(
        extenderName: String = "",
        onNavigate: StringCallback = {},
        viewModel: TroubleshootWifiHealthCheckViewModel = hiltViewModel(),
    ) {
        val greet = remember { mutableStateOf(false) }
        // The key is a constant, so the screen view is logged once when the screen enters
        // composition and not again on recomposition.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("ts_healthcheck_wifi_good")
        }
        BaseContainer(
            modifier = Modifier.background(ColorPalette.onTertiary),
            colorMode = ColorMode.COLOR_LIGHT
        ) {
            // The white column sits inside the horizontal padding, so the container's background
            // shows at both sides.
            Column(
                modifier = Modifier
                    .padding(horizontal = Dimens.horizontalPadding)
                    .fillMaxSize()
                    .background(ColorPalette.white), horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(72.dp))
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .width(260.dp)
                ) {
                    // The composition may be null while it loads. The animation then draws nothing
                    // until the raw resource is parsed.
                    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.greeting))
                    // With iterations = 1, progress goes from 0 to 1 once and then stays at 1f.
                    // That is why the check below passes exactly when playback has finished.
                    val progress by animateLottieCompositionAsState(composition, iterations = 1)
                    LottieAnimation(
                        composition = composition,
                        progress = { progress },
                        modifier = Modifier.fillMaxWidth()
                    )
                    // Mark the greeting as shown once the animation has played through
                    if (progress == 1f) {
                        greet.value = true
                    }
                }
                Spacer(modifier = Modifier.height(30.dp))
                // The string resource takes one format argument. It is the name the view model
                // returns for the index that getWeakSignalIndex reports.
                StandardText(
                    modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                    text = stringResource(id = R.string.dp_healthcheck_wifi_good_text, viewModel.getDeviceName(viewModel.getWeakSignalIndex())),
                    textAlign = TextAlign.Center, style = Typography.textStyle16
                )
                // This is the column's only weighted child, so it takes all leftover height and
                // pushes the buttons to the bottom. The 0.8 value matters only next to other
                // weights.
                Spacer(modifier = Modifier
                    .weight(0.8f)
                    .fillMaxWidth())
                // The buttons are emitted straight into this column, so they stack below the
                // spacer in call order.
                renderButtons(onNavigate, extenderName)
            }
        }
    }

    @Composable
    private fun renderButtons(onNavigate: StringCallback, extenderName: String) {
        // Both click handlers log their analytics events before navigating, so the events are
        // recorded even if navigation replaces this screen.
        standardButton(text = stringResource(id = R.string.dp_internet_works), onClick = {
            onInternetWorksNow(onNavigate)
        })
        Spacer(modifier = Modifier.height(20.dp))
        smallBorderedButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.dp_still_issue_button_tittle), onClick = {
                onIssueNotResolved(onNavigate, extenderName)
            }
        )
        Spacer(modifier = Modifier.height(30.dp))
    }

    private fun onInternetWorksNow(onNavigate: StringCallback) {
        CMAAnalytics.logAction("ts_internet_works_now", "onclick-Great")
        CMAAnalytics.logClick("link_text", "ts_internet_works_now")
        // Goes back to the Wi-Fi home screen through the caller's callback.
        onNavigate.invoke(NavRoute.HealthCheckSuccessScreenToWifiHomeScreen.route)
    }

    private fun onIssueNotResolved(onNavigate: StringCallback, extenderName: String) {
        CMAAnalytics.logAction("ts_internet_issue_not_resolved", "onclick-I'm still experiencing an issue")
        CMAAnalytics.logClick("link_text", "ts_internet_issue_not_resolved")
        // The route is made of the base route, the restart-devices segment and the extender name,
        // joined by slashes. For an extender named "Den", it is base + "/" +
        // RESTART_DEVICES_SCREEN + "/Den". With the default empty name, the route ends in a slash.
        val route = NavRoute.HealthCheckSuccessToContactSupportScreen.route + "/" + DeviceScreens.RESTART_DEVICES_SCREEN + "/" + extenderName
        onNavigate(route);
    }
}
