/*
 * Shows a troubleshooting screen with four numbered steps and a close button, wrapped in an
 * offline-state screen driven by the network view model. Pressing the button navigates on: when
 * the home Wi-Fi has both SSID and password, the data rides along in the route; otherwise it goes
 * to a route that asks for credentials.
 */
package ssu.presentation

import android.net.Uri
import androidx.navigation.NavHostController
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_ssu.R
import com.zentano.cma.feature_ssu.data.remote.response.HomeWifi
import app.ui.components.BaseContainer
import app.ui.components.NumberAndStandardText
import app.ui.components.StandardText
import app.ui.components.CloseButton
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.navigation.HomeTargets
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.Typography
@Composable
fun TroubleConnectingToWifi(
    selfSetupViewModel: SelfSetupViewModel = hiltViewModel(),
    onNavigateTo: (String) -> Unit,
    navController: NavHostController, wifi: HomeWifi?, networkViewModel: NetworkViewModel
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Lifecycle-aware collection stops updates while the screen is below the started state, and
    // reading the value here recomposes the screen whenever it changes.
    val networkState = networkViewModel.networkState.collectAsStateWithLifecycle()
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    // Keyed on Unit, so the screen is logged once when it enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("ssu_default_ssid_trouble_connecting_to_network")
    }

    val isOffline = networkState.value

    NetworkOfflineScreen(isOffline) {
        TroubleConnectingToWifiContent(
            onClick = {
                if (wifi != null && wifi.ssid.isNullOrEmpty().not() && wifi.password.isNullOrEmpty().not()) {
                    val route = NavRoute.TroubleConnectingToWifiToConnectToWifi.route
                    // Slashes in the JSON are replaced before the data is appended to the route
                    val gson = Gson()
                    // Round trip: the JSON text has every slash swapped for the marker and is
                    // parsed back, so field values now hold the marker, e.g. an SSID of "a/b"
                    // becomes "a@$@b".
                    val wifiJson = Gson().toJson(wifi)
                    val escapedWifi = gson.fromJson(wifiJson.replace("/", "@$@"), HomeWifi::class.java)
                    // The escaped object is re-encoded with kotlinx serialization, so HomeWifi
                    // must be serializable by both Gson and kotlinx.
                    val wifiData = Json.encodeToString(escapedWifi)
                    // Percent-encoding keeps the JSON's quotes, braces and other reserved
                    // characters inside a single trailing route segment.
                    onNavigateTo("$route/${Uri.encode(wifiData)}")
                } else {
                    onNavigateTo(NavRoute.TroubleConnectingToWifiToConnectToWifiWithCredentials.route)
                }
            }
        )
    }

}

@Composable
private fun TroubleConnectingToWifiContent(onClick: () -> Unit) {
    BaseContainer {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = AppDimens.screenPadding)
        ) {
            Spacer(Modifier.height(84.dp))
            StandardText(
                text = stringResource(R.string.trouble_connecting_to_your_device),
                style = Typography.title.copy(fontWeight = FontWeight.Bold)
            )
            Spacer(Modifier.height(AppDimens.largeSpacing))
            NumberAndStandardText(headline = stringResource(R.string.trouble_connecting_step_1), bodyText = "1")
            Spacer(Modifier.height(AppDimens.smallSpacing))
            NumberAndStandardText(headline = stringResource(R.string.trouble_connecting_step_2), bodyText = "2")
            Spacer(Modifier.height(AppDimens.smallSpacing))
            NumberAndStandardText(headline = stringResource(R.string.trouble_connecting_step_3), bodyText = "3")
            Spacer(Modifier.height(AppDimens.smallSpacing))
            NumberAndStandardText(headline = stringResource(R.string.trouble_connecting_step_4), bodyText = "4")
            // The weighted spacer takes the remaining height, pinning the close button to the
            // bottom.
            Spacer(Modifier.weight(1f))
            // The button only forwards the tap; the route choice lives in the caller's lambda.
            CloseButton(animationEnable = true) { onClick() }
        }
    }
}
