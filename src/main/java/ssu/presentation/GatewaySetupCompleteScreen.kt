package ssu.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.NavRoute
import app.theme.Typography
import app.ui.template.OptimumTemplateThree
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_ssu.R
import com.zentano.cma.feature_ssu.data.remote.response.HomeWifi

/**
 * The end of the gateway setup: the devices can join [wifi], and the home phone line, when the
 * order has one, is shown ready (with its number) or still being set up. Continue goes on to
 * creating the account ID; the second button explains setting up with the phone; back returns to
 * the Wi-Fi connect screen.
 */
@Composable
fun GatewaySetupCompleteScreen(
    wifi: HomeWifi?,
    onNavigateTo: (String) -> Unit,
    networkViewModel: NetworkViewModel,
    viewModel: PhoneNumberViewModel = hiltViewModel(),
) {
    val isOnline by networkViewModel.networkState.collectAsStateWithLifecycle()
    val phoneState by viewModel.provisioningState.collectAsStateWithLifecycle()
    val phoneNumber by viewModel.phoneNumberState.collectAsStateWithLifecycle()

    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("ssu_gateway_setup_complete")
    }
    BackHandler {
        onNavigateTo(NavRoute.GatewaySetupCompleteBackToConnectToWifiScreen.route)
    }

    val ssid = wifi?.ssid
    val description = if (ssid.isNullOrEmpty()) {
        stringResource(R.string.gateway_setup_complete_description_no_ssid)
    } else {
        stringResource(R.string.gateway_setup_complete_description, ssid)
    }
    val phoneText = when (phoneState) {
        PhoneSetupState.PhoneSuccess -> stringResource(R.string.gateway_setup_complete_phone_ready, phoneNumber)
        PhoneSetupState.PhoneFailure -> stringResource(R.string.gateway_setup_complete_phone_not_ready)
        else -> ""
    }

    NetworkOfflineScreen(isOnline = isOnline) {
        OptimumTemplateThree(
            onNavigate = onNavigateTo,
            showBackButton = true,
            primaryText = stringResource(R.string.gateway_setup_complete_title),
            secondaryText = description,
            extraItems = if (phoneText.isEmpty()) null else listOf {
                Text(text = phoneText, textAlign = TextAlign.Center, style = Typography.textStyle66)
            },
            primaryBtnText = stringResource(R.string.continue_button_label),
            onPrimaryClick = {
                CMAAnalytics.logClick("button", "ssu_gateway_setup_complete_continue")
                onNavigateTo(NavRoute.ToServiceIdCreateScreen.route)
            },
            secondaryBtnText = stringResource(R.string.phone_setup_title),
            onSecondaryClick = {
                onNavigateTo(NavRoute.GatewaySetUpCompleteScreenToPhoneSetUpPopupScreen.route)
            },
        )
    }
}
