/*
 * A Compose screen for the self-setup flow that shows instructions for joining the Wi-Fi network
 * with credentials and gives the user three ways forward. The screen logs itself once to analytics
 * and passes the current connectivity flag from NetworkViewModel, with the scaffold as content, to
 * NetworkOfflineScreen. Every exit goes through the onNavigateTo callback with a route string. The
 * action item and the system back press share one lambda and lead to the same route. The two
 * bottom buttons append a JSON-encoded, empty HomeWifi to their route.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.NavRoute
import app.ui.components.TextWithHyperlink
import app.ui.template.OptimumTemplateSixScaffold
import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_ssu.data.remote.response.HomeWifi
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Composable
fun ConnectToWifiNetworkWithCredentials(
    viewModel: SelfSetupViewModel = hiltViewModel(), onNavigateTo: (String) -> Unit,
    networkViewModel: NetworkViewModel,
) {
    val lifecycle = LocalLifecycleOwner.current
    val isNetworkConnected =
        networkViewModel.networkState.collectAsStateWithLifecycle()

    val context = LocalContext.current
    // Built once here so that the back handler and the scaffold's action item cannot drift apart;
    // both send the user to the same route.
    val navigateToNextStep: () -> Unit = {
        navigateToNextStep(onNavigateTo = onNavigateTo)
    }
    // Back is intercepted rather than popping the stack, so pressing it always leads to the
    // no-SSID route.
    BackHandler { onRetryClick(onRetry = navigateToNextStep)}
    // A Unit key keeps the effect from restarting on recomposition, so the screen is logged once
    // each time it enters composition.
    LaunchedEffect(key1 = Unit) {
        CMAAnalytics.logScreen("ssu_default_ssid_find_on_gateway_connect_to_network")
    }
    NetworkOfflineScreen(isOnline = isNetworkConnected.value) {
        OptimumTemplateSixScaffold(
            showActionView = true,
            onActionItemClick = navigateToNextStep,
            onHelpClick = { onHelpClick(onNavigateTo) },
            welcomeTitle = stringResource(R.string.connect_using_credentials_title,),
            topDescription = TextWithHyperlink.buildTextWithLink(
                    topFirstDecription = stringResource(id = R.string.connect_using_credentials_description1),
                    topSecondDecription = stringResource(R.string.connect_using_credentials_description2),
                    topThirdDecription = stringResource(R.string.connect_using_credentials_description3),
            ),
            demoAccountDetails = null,
            onPrimaryButtonClick = { openWifiSettings(context = context) },
            bottomPrimaryBtnTitle = stringResource(R.string.lbl_show_network_details,),
            onBottomPrimaryButtonClick = { navigateToWifiDetails(onNavigateTo = onNavigateTo) },
            bottomSecondaryBtnTitle = stringResource(R.string.lbl_ask_customer_service),
            onBottomSecondaryButtonClick = { navigateToWifiCredentials(onNavigateTo = onNavigateTo) },
            progressValue = 0.9375f,
        )
    }
}

private fun onHelpClick(onNavigateTo: (String) -> Unit) {
    onNavigateTo(NavRoute.ToHelpConnectingToWifiScreen.route)
}


/**
 * Uses the composition's LocalContext to open the system Wi-Fi settings screen, leaving the app.
 */
private fun openWifiSettings(context: Context) {
    context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
}

private fun navigateToWifiDetails(onNavigateTo: (String) -> Unit) {
    val wifi = HomeWifi(null, null)
    val gson = Gson()
    // Gson turns the empty HomeWifi into JSON and every "/" is replaced with "@$@", so the string
    // cannot add extra path segments. Gson then parses it back, and kotlinx Json encodes the
    // object again as the final path segment.
    val responseJson = Json.encodeToString(gson.fromJson(Gson().toJson(wifi).replace("/", "@$@"), HomeWifi::class.java))
    onNavigateTo("${NavRoute.ToGatewaySetupCompleteScreen.route}/$responseJson")
}

private fun navigateToWifiCredentials(onNavigateTo: (String) -> Unit) {
    val wifi = HomeWifi(null, null)
    val gson = Gson()
    val responseJson = Json.encodeToString(gson.fromJson(Gson().toJson(wifi).replace("/", "@$@"), HomeWifi::class.java))
    // Same payload as navigateToWifiDetails, sent to a different route; this is the handler for
    // the customer-service button.
    onNavigateTo("${NavRoute.ToTroubleConnectingToWifiScreen.route}/$responseJson")
}

private fun navigateToNextStep(onNavigateTo: (String) -> Unit) {
    onNavigateTo(NavRoute.ConnectToWifiWithCredentialsBackToConnectToWifiNoSsid.route)
}

/**
 * Simply invokes the callback; the back handler passes navigateToNextStep here.
 */
private fun onRetryClick(onRetry:() -> Unit){
    onRetry()
}
