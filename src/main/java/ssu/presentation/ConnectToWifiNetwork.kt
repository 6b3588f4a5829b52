/*
 * Shows the Wi-Fi network name and password the user should join, with links to the system Wi-Fi
 * settings, to help, and to copy the password. On entry it records a resume route tagged
 * SetupFlowType.SSID in SelfSetupViewModel and logs a screen view. The whole scaffold is the
 * content of NetworkOfflineScreen, which is driven by NetworkViewModel's state. Yes and No each
 * navigate with the credentials packed as JSON in the route, after the same slash substitution.
 * AdditionalContent draws the credential card and owns the clipboard copy.
 */
package ssu.presentation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.compose.runtime.Composable
import com.google.gson.Gson
import com.zentano.cma.core.data.local.model.ssu.SetupFlowType
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_ssu.R
import com.zentano.cma.feature_ssu.data.remote.response.HomeWifi
import java.util.Locale
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.ui.components.StandardText
import app.ui.components.TextWithHyperlink
import app.ui.components.buildTextWithLink
import app.ui.template.TemplateSixScaffold
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
/**
 * selfSetupViewModel defaults to the Hilt-provided instance, while networkViewModel must be passed
 * by the caller. onNavigateTo receives complete route strings, including any encoded JSON
 * argument.
 */
@Composable
fun ConnectToWifiNetwork(
    selfSetupViewModel: SelfSetupViewModel = hiltViewModel(),
    onNavigateTo: (String) -> Unit,
    ssid: String,
    password: String,
    networkViewModel: NetworkViewModel,
) {

    // Captured here because the settings link and the clipboard code need a Context outside
    // composition, inside their click lambdas.
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // networkState stops updating when the screen is in the background.
    val networkState by networkViewModel.networkState.collectAsStateWithLifecycle()

    // Runs once per entry into composition because it is keyed on Unit, so later ssid or password
    // changes are not pushed again. It records the route the Yes button opens, without URI
    // encoding, tagged SetupFlowType.SSID. The Gson round trip turns a password "a/b" into "a@$@b",
    // so the JSON stays one route segment. Keep the slash replacement identical in all three places.
    LaunchedEffect(Unit) {
        // Slashes in the JSON are replaced with "@$@" before it is appended to the route
        selfSetupViewModel.pushSetupState(
            NavRoute.ToGatewaySetupCompleteScreen.route + "/" + Json.encodeToString(
                Gson().fromJson(Gson().toJson(
                    HomeWifi(
                    ssid= ssid,
                    password = password
                )).replace("/", "@\$@"), HomeWifi::class.java)), SetupFlowType.SSID)
    }

    // Keyed on Unit, so the screen view is logged once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        CMAAnalytics.logScreen("ssu_default_ssid_connect_to_wifi_network")
    }
    // The scaffold is passed as NetworkOfflineScreen's trailing content lambda, with the latest
    // network state as isOnline.
    NetworkOfflineScreen(isOnline = networkState) {

        // The Yes and No actions rebuild the same HomeWifi JSON as the LaunchedEffect above, but
        // pass it through Uri.encode. That percent-escapes the JSON's quotes and braces (a quote
        // becomes %22, a brace %7B) so the JSON can sit as one route argument. The body link opens
        // the system Wi-Fi settings screen through Settings.ACTION_WIFI_SETTINGS.
        TemplateSixScaffold(
            showTop = true,
            title = stringResource(R.string.additional_gateway_connect_to_wifi_network_label_title),
            fraction = 0.9375F,
            onHelpClick = {
                onNavigateTo(NavRoute.ToHelpConnectingToWifiScreen.route)
            },
            secondaryText = buildTextWithLink(
                findText = stringResource(R.string.click_here_text),
                getText = stringResource(R.string.additional_gateway_to_access_generate_qr_code_click_here_label),
                replaceLinkText = stringResource(R.string.additional_gateway_to_access_generate_qr_code_click_here_hyperlink)
            ),
            extraContent = {
                AdditionalContent(ssid, password)
            },
            onBodyLinkClick = {
                    CMAAnalytics.logClick("link_text", "ssu_default_ssid_connect_to_wifi_network_wifi_settings")
                context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            },
            primaryBtnText = stringResource(R.string.additional_gateway_connect_to_wifi_network_btn_yes),
            primaryBtnAction = {  onNavigateTo(NavRoute.ToGatewaySetupCompleteScreen.route + "/" + Uri.encode(Json.encodeToString(
                Gson().fromJson(Gson().toJson(
                    HomeWifi(
                        ssid= ssid,
                        password = password
                    )).replace("/", "@\$@"), HomeWifi::class.java)))) },
            tertiaryText = stringResource(R.string.additional_gateway_connect_to_wifi_network_btn_no),
            onTertiaryAction = { onNavigateTo(NavRoute.ToTroubleConnectingToWifiScreen.route + "/" + Uri.encode(Json.encodeToString(
                Gson().fromJson(Gson().toJson(
                    HomeWifi(
                        ssid= ssid,
                        password = password
                    )).replace("/", "@\$@"), HomeWifi::class.java)))) }

        )
    }
}

/**
 * Stateless card that prints the ssid and password exactly as given, with the password unmasked,
 * plus a copy link. It reads nothing from any view model.
 */
@Composable
fun AdditionalContent(ssid: String, password: String) {
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Separates the card from the scaffold content above it.
        Spacer(modifier = Modifier.height(AppDimens.spacingLarge))
        // The modifier order matters: border comes before padding, so the border is drawn at the
        // card's outer edge and spacingLarge insets the text inside it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(2.dp, ColorPalette.cardBorder, RoundedCornerShape(12.dp))
                .padding(AppDimens.spacingLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Labels use outlineVariant and the values use textStyle67, which sets each label
            // apart from its value.
            StandardText(
                text = stringResource(R.string.additional_gateway_connect_to_wifi_network_label_wifi_ssid),
                color = ColorPalette.outlineVariant
            )

            Spacer(modifier = Modifier.height(AppDimens.spacingMedium))

            StandardText(text = ssid, style = Typography.textStyle67)


            Spacer(modifier = Modifier.height(AppDimens.spacingLarge))

            StandardText(
                text = stringResource(R.string.additional_gateway_connect_to_wifi_network_label_wifi_password),
                color = ColorPalette.outlineVariant
            )

            Spacer(modifier = Modifier.height(AppDimens.spacingMedium))

            // Password and copy link share one row, vertically centred on each other.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {

                StandardText(text = password, style = Typography.textStyle67)

                // Because of the weight, the Row spans the card's width and the copy link is
                // pushed to its right edge.
                Spacer(modifier = Modifier.weight(1f))

                // onClick puts the raw password on the clipboard as plain text, labelled with the
                // localized password label, and replaces any previous primary clip.
                TextWithHyperlink(
                    text = buildTextWithLink(
                        findText = "",
                        getText = stringResource(R.string.additional_gateway_access_password_copy_to_clipboard_label),
                        replaceLinkText = ""
                    ),
                    style = Typography.textStyle66,
                    onClick = {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip =
                            ClipData.newPlainText(context.getString(R.string.additional_gateway_connect_to_wifi_network_label_wifi_password), password)
                        clipboard.setPrimaryClip(clip)
                        if (!Build.MANUFACTURER.lowercase(Locale.ROOT).contains("samsung")) {
                            // Shown only when Build.MANUFACTURER, lowercased with Locale.ROOT,
                            // does not contain "samsung". Using Locale.ROOT means "SAMSUNG" and
                            // "Samsung" both match whatever the device language is.
                            Toast.makeText(context, context.getString(R.string.additional_gateway_access_password_copy_to_clipboard_toast), Toast.LENGTH_SHORT).show()
                        }
                    }
                )
            }
        }
    }

}
