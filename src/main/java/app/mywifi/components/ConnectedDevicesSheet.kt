/*
 * Shows a sheet of the connected devices: a heading with the device count, a divider, then one
 * DeviceDetailsCard per device on a shared background. A help section and a bottom spacer follow
 * the list. ConnectedDevicesSheet builds the layout and gets its heading text from
 * getDeviceCountLabel, and HelpSection draws the help text and button. Card and help clicks report
 * an ItemPosition through onClick, and route strings go out through onNavigate.
 */
package app.mywifi.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.NavRoute
import app.restart2.ContactScreenType
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.DeviceDetailsCard
import app.ui.components.DottedLineSeparator
import app.ui.components.pointerClickHandler
import app.ui.components.tinyButton
import com.zentano.cma.core.data.local.model.ItemPosition
import com.zentano.cma.core.util.navigationBarPadding
import com.zentano.cma.feature_mywifi.R
import com.zentano.cma.feature_mywifi.data.model.view_network.ConnectedDevices
import com.zentano.cma.feature_mywifi.data.model.view_network.getSize
import functions.Callback
import functions.StringCallback

@Composable
fun ConnectedDevicesSheet(
    deviceList: List<ConnectedDevices>,
    modifier: Modifier = Modifier, onNavigate: StringCallback = {},
    onClick: (ItemPosition) -> Unit,
) {

    // pointerClickHandler is applied before the caller's modifier, so it wraps whatever the caller
    // adds.
    Column(Modifier
        .pointerClickHandler()
        .then(modifier)) {
        // The heading count comes from the getSize extension, while the list below is gated on
        // isNotEmpty.
        Text(
            text = getDeviceCountLabel(deviceList.getSize, LocalContext.current),
            modifier = Modifier.padding(22.dp),
            style = Typography.textStyle2
        )
        Divider(
            modifier = Modifier.padding(horizontal = 30.dp),
            color = ColorPalette.outlineVariant, thickness = 1.dp
        )
        if (deviceList.isNotEmpty()) {
            Column(
                modifier = Modifier
                    .background(color = ColorPalette.onTertiary)
                    .pointerClickHandler(),
            ) {
                // Each card receives its index and the total size, and gets the same device-detail
                // route name. Any ItemPosition it reports is passed straight to onClick.
                deviceList.forEachIndexed { index, devices ->
                    DeviceDetailsCard(
                        name = NavRoute.ViewMyNetworkToDeviceDetailScreen.route,
                        onNavigateTo = onNavigate,
                        connectedDevices = devices,
                        index = index,
                        totalSize = deviceList.size,
                        onClick = { onClick(it) }
                    )
                    // Separators go only between cards, so three devices give two separators and a
                    // single device gives none.
                    if (index != deviceList.size - 1) {
                        DottedLineSeparator(Modifier.padding(start = 20.dp, end = 20.dp))
                    }
                }
            }

        }
        if (deviceList.getSize > 0) {
            // A help click first reports ItemPosition(0f, 0f) through onClick. It then navigates
            // to the WifiHomeRoute route, followed by the WIFI_HOME_SCREEN contact type and a
            // "false" path segment.
            HelpSection(modifier = Modifier
                .height(if (deviceList.getSize == 0) 280.dp else 120.dp)
                .padding(start = 20.dp, end = 20.dp),
                onClick = {
                    onClick(ItemPosition(0f, 0f))
                    onNavigate(
                        NavRoute.WifiHomeRoute.route + "/${ContactScreenType.WIFI_HOME_SCREEN}" + "/false"
                    )
                })
        }
        // The 80 dp plus navigationBarPadding spacer keeps the last content clear of the
        // bottom edge, in the same colour as the list.
        Spacer(
            Modifier
                .height(
                    80.dp + navigationBarPadding
                )
                .background(color = ColorPalette.onTertiary)
        )
    }
}

@Composable
fun HelpSection(modifier: Modifier = Modifier, onClick: Callback = {}) {
    // The background is set before the caller's modifier, so it also fills any padding the caller
    // adds.
    Column(modifier = Modifier
        .background(color = ColorPalette.onTertiary)
        .then(modifier)) {
        Divider(
            color = ColorPalette.outlineVariant, thickness = 1.dp
        )
        Spacer(modifier = Modifier.padding(top = 16.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = stringResource(R.string.helpTips),
                style = Typography.textStyle26
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        tinyButton(
            text = stringResource(id = R.string.learnMore),
            modifier = Modifier.height(30.dp),
            onClick = onClick
        )
        Spacer(modifier = Modifier.height(80.dp))
    }
}

/**
 * Builds the heading text from a string resource chosen by the count.
 */
fun getDeviceCountLabel(deviceCount: Int, context: Context): String {
    return if (deviceCount == 0) {
        context.getString(R.string.YourWifiNetworkHasNoDevices)
    } else {
        // The suffix is passed as the second format argument after the count. For example, 1 gives
        // (1, "") and 5 gives (5, "s"), while 0 takes the no-devices string above and passes no
        // arguments.
        val pluralSuffix = if (deviceCount == 1) "" else "s"
        context.getString(R.string.YourWifiNetwork_someDevices, deviceCount, pluralSuffix)
    }
}
