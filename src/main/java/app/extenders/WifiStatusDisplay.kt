/*
 * Draws the central status graphic of the Wi-Fi screen: WifiStatusDisplay sizes and pads a
 * PulsingCircle from the connection state and puts Content inside it, which picks what to show for
 * each ConnectionState. Navigation runs through the shared HomeAnimateState flags: a tap on a
 * gateway card in Content sets clickedonGateway, which moves the target of a 300 ms Dp animation
 * from 70 to 20 dp, and the animation's finish callback then calls onNavigate. Cards appear only
 * in the default branch when networkPoint is not null, and they are built from
 * viewModel.deviceList.
 */
package app.extenders

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.components.EquipmentStatusCard
import app.mywifi.components.PulsingCircle
import app.ui.components.asyncEquipImageLoader as EquipImageLoader
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.wifi.extender.ConnectionState
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.data.local.model.NetworkPoint
import com.zentano.cma.core.data.local.model.getTruncatedDisplayName
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_mywifi.R
import com.zentano.cma.feature_mywifi.data.model.DeviceModel

@Composable
fun WifiStatusDisplay(
    onNavigate: (String) -> Unit = {}, wifiStatus: ConnectionState,
    onClick: Boolean = false, networkPoint: NetworkPoint? = null,
    gatewayDetail: String? = null, viewModel: ExtenderViewModel,deviceModel: DeviceModel
) {
    // The animated value itself is not applied to any layout; only its finish callback matters.
    // That callback checks for exactly 20 dp, so both numbers must change together.
    val startPadding = if (HomeAnimateState.clickedonGateway) 20.dp else 70.dp

    // Navigates to the gateway screen once the animation has settled at the "clicked" padding
    animateDpAsState(
        targetValue = startPadding,
        animationSpec = tween(300)
    ) { finalValue ->
        if (finalValue == 20.dp && HomeAnimateState.clickedonGateway && !gatewayDetail.isNullOrEmpty()) {
            // For a gatewayDetail of "abc", the route becomes the network point route followed by
            // "/abc". A null or empty gatewayDetail never navigates, even if clickedonGateway is
            // set.
            onNavigate(NavRoute.ViewMyNetworkToNetworkPointScreen.route + "/" + gatewayDetail)
        }
    }

    // Failed is the only state that changes the circle's geometry.
    val isFailed = wifiStatus == ConnectionState.Failed

    // The larger 270 dp circle leaves room for the Failed text in Content, which is 260 dp wide
    // and up to seven lines. Every other state uses 200 dp.
    val size = if (isFailed) 270.dp else 200.dp
    val topPadding = if (isFailed) 30.dp else 0.dp

    // Vertical padding is applied to both top and bottom, so a Failed state adds 60 dp of total
    // height.
    val modifier = Modifier.padding(vertical = topPadding)

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The circle is pushed 70 dp below the Box's top edge in every state, in addition to the
        // 30 dp padding added when the state is Failed.
        PulsingCircle(
            {
                // Content receives the same wifiStatus as the circle, so the inner content and the
                // pulsing circle always reflect one state.
                Content(wifiStatus, onClick, networkPoint, gatewayDetail, viewModel = viewModel,deviceModel = deviceModel)
            },
            wifiStatus,
            modifier = Modifier
                .padding(top = 70.dp)
                .width(size)
                .height(size)
        )
    }
}

/**
 * Four states get fixed text or images. Every other state falls to the else branch, which checks
 * the modem first, then BYOM, and only otherwise shows the clickable gateway cards.
 */
@Composable
private fun Content(
    wifiStatus: ConnectionState,
    onClick: Boolean,
    networkPoint: NetworkPoint? = null,
    gatewayDetail: String? = null, viewModel: ExtenderViewModel, deviceModel: DeviceModel
) {
    when (wifiStatus) {
        is ConnectionState.Pending -> {
            // The Pending text is clipped to two lines inside a 200 dp width with 30 dp padding on
            // every side.
            Text(
                modifier = Modifier
                    .width(200.dp)
                    .padding(30.dp),
                text = stringResource(id = R.string.censysDrawerSubTitleDescription),
                color = ColorPalette.onTertiary,
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = Typography.textStyle74
            )
        }

        is ConnectionState.Offline -> {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Centering in the Box stacks the disconnected icon on top of the hub icon,
                // because the later child draws over the earlier one.
                Box(contentAlignment = Alignment.Center) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_hub_offline_with_pad),
                        contentDescription = stringResource(id = R.string.default_gateway)
                    )

                    // A null description keeps screen readers from announcing the overlay, since
                    // the hub image already carries the gateway description.
                    Image(
                        painter = painterResource(id = R.drawable.wifi_disconnected),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.height(AppDimens.iconTextSpacing))
                Text(
                    text = stringResource(id = R.string.default_gateway),
                    color = ColorPalette.onTertiary,
                    textAlign = TextAlign.Center,
                    style = Typography.textStyle10
                )
            }
        }

        is ConnectionState.OfflineOutage -> {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Unlike the other branches, this description is a fixed literal rather than a
                // string resource.
                Image(
                    painter = painterResource(id = R.drawable.wifi_connected_off),
                    contentDescription = "Wifi disconnected"
                )
                Spacer(modifier = Modifier.height(AppDimens.iconTextSpacing))
                Text(
                    text = stringResource(id = R.string.gatewayUnplugged),
                    color = ColorPalette.onTertiary,
                    textAlign = TextAlign.Center,
                    style = Typography.textStyle10
                )
            }
        }


        is ConnectionState.Failed -> {
            // Seven lines at 260 dp width matches the enlarged 270 dp circle that
            // WifiStatusDisplay uses for this state.
            Text(
                modifier = Modifier
                    .width(260.dp)
                    .padding(24.dp),
                text = stringResource(id = R.string.checkBackLaterText),
                color = ColorPalette.onTertiary,
                textAlign = TextAlign.Center,
                maxLines = 7,
                style = Typography.textStyle74
            )
        }

        else ->
            if (WiFiUtils().isVantivaModem(deviceModel.shortDesc ?: "")) {
                // A null shortDesc is tested as an empty string. This branch shows no card and
                // offers no way to reach the gateway screen.
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.modem_wifi_connected_without_pad),
                        contentDescription = stringResource(id = R.string.disconnected_devices)
                    )
                    Spacer(modifier = Modifier.height(AppDimens.iconTextSpacing))
                    Text(
                        text = stringResource(id = R.string.disconnected_devices),
                        color = ColorPalette.onTertiary,
                        style = Typography.textStyle10
                    )
                }
            } else if(WiFiUtils().isBYOM()) {
                // This check runs only when the modem check fails. It shows the same text as the
                // modem branch but uses the mesh image instead.
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.mesh_without_pad),
                        contentDescription = stringResource(id = R.string.disconnected_devices)
                    )
                    Spacer(modifier = Modifier.height(AppDimens.iconTextSpacing))
                    Text(
                        text = stringResource(id = R.string.disconnected_devices),
                        color = ColorPalette.onTertiary,
                        style = Typography.textStyle10
                    )
                }
            } else
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .width(160.dp)
                        .composed {
                            // Click without ripple that only records the time of the last accepted click
                            var lastClickTime by remember { mutableLongStateOf(0L) }
                            // The interaction source and the click-time state are remembered
                            // inside composed, so each Column keeps its own copies.
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true
                            ) {
                                val currentTime = System.currentTimeMillis()
                                if (currentTime - lastClickTime > 1000L) {
                                    lastClickTime = currentTime
                                }
                            }
                        }
                ) {


                    // When networkPoint is null, the Column is drawn empty.
                    if(networkPoint!=null) {

                        // The equipment type comes from networkPointDetail first, then from
                        // routerDetail's cmaEquipmentType, and falls back to an empty string when
                        // both are null.
                        val equipType = networkPoint.networkPointDetail?.equipType
                            ?: networkPoint.routerDetail?.cmaEquipmentType ?: ""

                        val imgResId = EquipImageLoader(equipType)

                        // The list is filled only when it is empty. Once it holds an image, later
                        // recompositions keep that image even if equipType changes.
                        if (viewModel.deviceList.isEmpty()) {
                            viewModel.deviceList.add(imgResId)
                        }


                        // One card is drawn per list entry. Every card shares the same name,
                        // status and click behavior, and only the drawable differs.
                        for (i in viewModel.deviceList) {

                            // The name falls back to "Gateway" when the truncated display name is
                            // null, and the status falls back to an empty string.
                            EquipmentStatusCard(
                                isSelected = false,
                                drawable = i,
                                equipmentName = networkPoint.getTruncatedDisplayName() ?: "Gateway",
                                status = networkPoint.routerDetail?.status ?: "",
                                onClick = {
                                    if (!gatewayDetail.isNullOrEmpty() &&
                                        !HomeAnimateState.updateOffset
                                    ) {
                                        // This block runs only when gatewayDetail is non-empty and
                                        // updateOffset is false.
                                        HomeAnimateState.updateOffset = false
                                        // WifiStatusDisplay reads this flag to pick the 20 dp
                                        // target, so navigation follows once that 300 ms animation
                                        // settles.
                                        HomeAnimateState.clickedonGateway = true
                                        // The bottom sheet visibility flag is cleared in the same
                                        // step that starts the gateway navigation.
                                        HomeAnimateState.isBottomSheetVisible = false

                                        // The analytics event is logged only for clicks that pass
                                        // the condition above.
                                        CMAAnalytics.logAction("wifi_mywifi", "onclick-gateway")
                                    }
                                }
                            )

                        }

                    }
                }


    }
}
