/*
 * A Compose screen with a gateway image and two navigation actions. On first composition it
 * records a pending setup state with the SSID flow type and logs a screen view. That state is the
 * gateway-setup-complete route with an empty HomeWifi appended as JSON. The screen body sits
 * inside NetworkOfflineScreen, which is driven by the network view model's connectivity state. The
 * help action and the primary button each call onNavigateTo with a fixed route.
 */
package ssu.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.NavRoute
import com.google.gson.Gson
import com.zentano.cma.core.data.local.model.ssu.SetupFlowType
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_ssu.R
import com.zentano.cma.feature_ssu.data.remote.response.HomeWifi
import app.ui.template.TemplateSix
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.theme.AppDimens.spacerHeight
@Composable
fun ConnectToWifiNetworkNoSSID(
    selfSetupViewModel: SelfSetupViewModel = hiltViewModel(),
    onNavigateTo: (route: String) -> Unit,
    networkViewModel: NetworkViewModel
) {
    // Collection stops while the lifecycle is below STARTED, so isOnline only updates while the
    // screen is visible.
    val networkState = networkViewModel.networkState.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current

    // The Unit key runs this effect once each time the screen enters composition, not on every
    // recomposition, so the setup state is pushed once per visit.
    LaunchedEffect(key1 = Unit) {
        // Slashes in the JSON are escaped before it is appended to the route
        selfSetupViewModel.pushSetupState(
            NavRoute.ToGatewaySetupCompleteScreen.route + "/" + Json.encodeToString(
                Gson().fromJson(
                    Gson().toJson(HomeWifi(null, null)).replace("/", "@$@"),
                    HomeWifi::class.java
                )
            ),
            SetupFlowType.SSID
        )
    }
    LaunchedEffect(Unit) {
        // The Unit key means the screen view is logged once per entry into composition.
        CMAAnalytics.logScreen("ssu_default_ssid_find_on_gateway")
    }
    // The trailing lambda is the screen content, rendered inside the offline wrapper.
    NetworkOfflineScreen(
        isOnline = networkState.value,
    ) {
        TemplateSix(
            showTop = true,
            onHelpClick = {
                onNavigateTo(
                    NavRoute.ToHelpConnectingToWifiScreen.route
                )
            },
            fraction = .9375f,
            title = stringResource(R.string.connect_wifi_no_ssid_title),
            secondaryText = stringResource(R.string.connect_wifi_no_ssid_description),
            extraContent = {
                AdditionalContent()
            },
            primaryBtnText = stringResource(R.string.connect_wifi_no_ssid_secondary),
            primaryBtnAction = {
                onNavigateTo(
                    NavRoute.ConnectToWifiNoSsidToConnectToWifiWithCredentials.route
                )
            }
        )
    }

}

/**
 * Passed as TemplateSix's extraContent: a spacer followed by a full-width gateway image.
 */
@Composable
fun AdditionalContent() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(
            modifier = Modifier.height(
                spacerHeight
            )
        )
        // With FillHeight the image scales to the height it is given, keeping its aspect ratio,
        // while the modifier gives it the full width.
        Image(
            painter = painterResource(R.drawable.ic_wifi_gateway_bottom),
            contentDescription = "bottom of gateway",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillHeight
        )
    }
}
