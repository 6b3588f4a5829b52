/*
 * Renders groups of connected devices as cards. Each card shows a heading with the group name,
 * then one tappable row per device with its image, truncated name, status icon, status label and a
 * chevron. DeviceDetailsComponent draws one group through RowCardSet and adds a divider under
 * every group except the last. A tap on a row sets the shared AppState.isDeviceAsignment flag and
 * hands onNavigateTo a route built from navigateScreen, the device's mac and a stream-device
 * check, with a one-second guard against repeated taps.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import app.theme.Typography
import com.zentano.cma.core.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.core.util.truncateNameIfGreaterThan20
import com.zentano.cma.feature_mywifi.data.model.view_network.ConnectedDevices
import com.zentano.cma.feature_mywifi.data.model.view_network.DeviceStatusColors

/**
 * index and maxSize place this group in the caller's list. For example, maxSize 3 draws dividers
 * after indices 0 and 1 but not after 2.
 */
@Composable
fun DeviceDetailsComponent(navigateScreen: String = "", onNavigateTo: (String) -> Unit = { }, connectedDevices: ConnectedDevices, index: Int, maxSize: Int) {
    // Both branches draw the same card, and only the else branch adds the full-width divider below
    // it.
    if (index == maxSize - 1) {
        RowCardSet(connectedDevices, navigateScreen, onNavigateTo)
    } else {
        RowCardSet(connectedDevices, navigateScreen, onNavigateTo)
        Row(
            horizontalArrangement = Arrangement.End
        ) {
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = ColorPalette.outlineVariant,
                thickness = 1.dp
            )
        }
    }
}

/**
 * Builds one card with a heading, then a column of device rows. Rows are separated by inset
 * dividers, and the last row gets spacing only.
 */
@Composable
fun RowCardSet(connectedDevices: ConnectedDevices, navigateScreen: String, onNavigateTo: (String) -> Unit) {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(ColorPalette.onTertiary),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = connectedDevices.name,
            modifier = Modifier.padding(
                top = 22.dp,
                bottom = 10.dp
            ),
            style = Typography.textStyle26
        )

        Column(
            modifier = Modifier.wrapContentHeight()
        ) {
            // Iterates with the index so the last row can skip its divider. An empty list leaves
            // just the heading.
            connectedDevices.list.forEachIndexed(action = { index, it ->
                Spacer(
                    modifier = Modifier.padding(top = 15.dp)
                )
                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .composed {
                            // Because this sits inside composed, each row remembers its own
                            // lastClickTime, so the debounce is per row rather than shared. The
                            // value starts at 0, so the first tap always passes the check.
                            var lastClickTime by remember { mutableLongStateOf(0L) }
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true
                            ) {
                                val currentTime = System.currentTimeMillis()
                                // Example: an accepted tap at 5000 ms means a tap at 5600 ms is
                                // ignored (600 is not above 1000), while one at 6100 ms passes
                                // (1100). lastClickTime changes only on accepted taps.
                                if (currentTime - lastClickTime > 1000L) { // 1 second debounce time
                                    lastClickTime = currentTime
                                    // The shared flag is set before navigation starts, so the
                                    // destination can read it.
                                    AppState.isDeviceAsignment = true
                                    // With navigateScreen "details", mac "AA" and a non-stream
                                    // type, the route is
                                    // "details/AA/false/TROUBLE_SHOOT_WEAK_SIGNAL_DEVICES/false".
                                    // A null cmaDevType is checked as an empty string, and the
                                    // default empty navigateScreen makes the route start with "/".
                                    onNavigateTo.invoke("$navigateScreen/${it.mac}/false/TROUBLE_SHOOT_WEAK_SIGNAL_DEVICES/${WiFiUtils().isStreamDevice(it.cmaDevType?.lowercase().orEmpty())}")
                                }
                            }
                        },
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Grey devices get the muted outline colour, and every other status gets the
                    // active text colour. The name and the status label reuse this colour.
                    val senLineTheme = when (it.status) {
                        DeviceStatusColors.GREY -> ColorPalette.outlineVariant
                        else -> ColorPalette.activeDeviceText
                    }
                    // The opacity is derived from the chosen colour, so only grey devices have
                    // their image drawn at 0.4 alpha.
                    val senLineOpacity = if (senLineTheme == ColorPalette.outlineVariant) 0.4f else 1.0f
                    // A null image URL is passed on as an empty string, together with the
                    // not-found drawable.
                    Image(
                        painter = AsyncImageLoader(it.image ?: "", R.drawable.images_not_found),
                        contentDescription = "",
                        modifier = Modifier
                            .width(45.dp)
                            .height(43.dp)
                            .padding(
                                start = 10.dp,
                                top = 0.dp,
                                end = 0.dp,
                                bottom = 0.dp
                            ),
                        alignment = Alignment.Center,
                        alpha = senLineOpacity
                    )
                    // padding(15.dp) on every side makes this spacer 30 dp wide.
                    Spacer(
                        modifier = Modifier.padding(15.dp)
                    )
                    Column(
                        modifier = Modifier.wrapContentHeight()
                    ) {
                        Text(
                            text = it.name.truncateNameIfGreaterThan20(),
                            color = senLineTheme,
                            style = Typography.textStyleDeviceName
                        )
                        Spacer(
                            modifier = Modifier.padding(2.dp)
                        )
                        Row(
                            modifier = Modifier.wrapContentWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // This when has no else branch, so it must cover every
                            // DeviceStatusColors value. A new status needs entries both here and
                            // in the label mapping below.
                            val deviceImage = when (it.status) {
                                DeviceStatusColors.GREY -> R.drawable.ic_grey_stream
                                DeviceStatusColors.GREEN -> R.drawable.ic_green_stream_plugged
                                DeviceStatusColors.RED -> R.drawable.ic_red_stream
                                DeviceStatusColors.ORANGE -> R.drawable.ic_orange_stream
                            }
                            Image(
                                painter = painterResource(id = deviceImage),
                                contentDescription = "",
                                modifier = Modifier.size(10.dp)
                            )
                            Spacer(
                                modifier = Modifier.padding(3.dp)
                            )
                            // The labels are fixed English strings chosen by the same status as
                            // the icon.
                            val status = when (it.status) {
                                DeviceStatusColors.GREY -> "Paused"
                                DeviceStatusColors.GREEN -> "Online"
                                DeviceStatusColors.RED -> "Offline"
                                DeviceStatusColors.ORANGE -> "Weak signal"
                            }
                            // Aligned to the top of the small row, next to the 10 dp status icon.
                            Text(
                                text = status,
                                modifier = Modifier.align(Alignment.Top),
                                color = senLineTheme,
                                style = Typography.textStyle53
                            )
                        }
                    }
                    // fillMaxWidth with End arrangement pushes the chevron to the right edge of
                    // whatever width remains after the name column.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_device_card_chevron),
                            contentDescription = "",
                            modifier = Modifier.wrapContentWidth()
                        )
                    }
                }
                if (index <= connectedDevices.list.size - 2) {
                    // Runs for every row except the last, because index <= size - 2. With 3
                    // devices, indices 0 and 1 get a divider and 2 does not.
                    Spacer(
                        modifier = Modifier.padding(10.dp)
                    )
                    // The 75 dp start inset equals the 45 dp image plus the 30 dp spacer, so the
                    // divider begins under the name text.
                    ListDivider(
                        modifier = Modifier.padding(
                            start = 75.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = 0.dp
                        )
                    )
                } else {
                    // The last row keeps the same bottom spacing without a divider, so the card's
                    // bottom gap matches the gap between rows.
                    Spacer(
                        modifier = Modifier.padding(10.dp)
                    )
                }
            })

        }

    }

}
