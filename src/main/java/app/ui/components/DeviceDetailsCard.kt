/*
 * Renders a card for one ConnectedDevices group: a heading with the group name, then one row per
 * device showing its image, name, a status icon and text, and a chevron, with dotted lines between
 * rows. DeviceDetailsCard hands its name to RowCard, where it becomes the route prefix. A tap on a
 * row, accepted at most once per second, first reports the root position of that row's image
 * through onClick. It then sets selection and animation flags on AppState and HomeAnimateState and
 * asks onNavigateTo for a route built from the prefix, the device MAC and a stream-device flag.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import app.theme.Typography
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.data.local.model.ItemPosition
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_mywifi.data.model.view_network.ConnectedDevices
import com.zentano.cma.feature_mywifi.data.model.view_network.DeviceStatusColors
import com.zentano.cma.R

@Composable
fun DeviceDetailsCard(
    name: String = "",
    onNavigateTo: (screen: String) -> Unit = {
    },
    connectedDevices: ConnectedDevices,
    index: Int,
    totalSize: Int,
    onClick: (ItemPosition) -> Unit
) {
    if (index == totalSize - 1) {
        // name is passed as RowCard's navigateScreen, so it becomes the first segment of every
        // route a row navigates to.
        RowCard(connectedDevices, name, onNavigateTo, onClick = {
            onClick(it)
        })
    } else {
        RowCard(connectedDevices, name, onNavigateTo, onClick = {
            onClick(it)
        })
    }
}

@Composable
fun RowCard(
    connectedDevices: ConnectedDevices,
    navigateScreen: String,
    onNavigateTo: (String) -> Unit,
    onClick: (ItemPosition) -> Unit
) {
    Column(pointerClickHandler(modifier = Modifier.wrapContentHeight().fillMaxWidth()
        .background(color = ColorPalette.onTertiary)),
        verticalArrangement = Arrangement.Center) {
        Text(
            text = connectedDevices.name,
            modifier = Modifier.padding(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 10.dp),
            style = Typography.textStyle26
        )
        Column(modifier = Modifier.fillMaxSize()){
            connectedDevices.list.forEachIndexed { eachIndex, it ->
                Spacer(modifier = Modifier.padding(top = 10.dp))
                // Captured by both the click handler and the layout callback below, so a click
                // reports whatever position the last layout wrote; it restarts at (0f, 0f) on each
                // recomposition until layout runs again.
                var deviceOfItem = ItemPosition(0f, 0f)

                Row(modifier = Modifier.fillMaxSize().padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 15.dp)
                    .composed {
                        // Remembered inside composed, so each row keeps its own last-click time.
                        // It starts at 0, which lets the first click through.
                        val lastClickTime = remember { mutableLongStateOf(0L) }
                        val interactionSource = remember { MutableInteractionSource() }
                        clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = {
                                // Ignore repeated clicks within one second
                                val now = System.currentTimeMillis()
                                if (now - lastClickTime.longValue > 1000L) {
                                    // The time is stored before the callbacks run, so a second tap
                                    // in the same second is ignored even if they are slow.
                                    lastClickTime.longValue = now
                                    // The position goes out before the shared state is written and
                                    // before navigation is requested.
                                    onClick(deviceOfItem)
                                    AppState.isDeviceAsignment = true
                                    HomeAnimateState.isAnimateDeviceDetail = true
                                    // A device without an image is stored as an empty string,
                                    // matching the fallback used by the loader below.
                                    HomeAnimateState.selectedDeviceItem = it.image ?: ""
                                    // All shared flags are written before onNavigateTo, so they
                                    // are already set when navigation is requested.
                                    HomeAnimateState.moveTopCenter = false

                                    // A null device type becomes an empty string, and other types
                                    // are lowercased before the check.
                                    val isStreamDevice = WiFiUtils().isStreamDevice(it.cmaDevType?.lowercase() ?: "")
                                    // The route has the shape
                                    // navigateScreen/mac/false/VIEW_NETWORK/isStreamDevice, with
                                    // the last segment "true" or "false".
                                    onNavigateTo("$navigateScreen/${it.mac}/false/VIEW_NETWORK/${isStreamDevice}")
                                }
                            }
                        )
                    },
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only GREY gets the muted colour for the name. Every other status uses the
                    // normal text colour.
                    var itemColor = when (it.status) {
                        DeviceStatusColors.GREY -> ColorPalette.outlineVariant
                        else -> ColorPalette.onTertiaryContainer
                    }
                    // Status text is muted for GREY and uses the error colour for GREEN, RED and
                    // ORANGE alike.
                    var statusColor = when (it.status) {
                        DeviceStatusColors.GREY -> ColorPalette.outlineVariant
                        else -> ColorPalette.error
                    }
                    // The row weights 0.4, 2.3 and 0.3 sum to 3.0, and the separator row below
                    // uses 0.4 and 2.6, which matches.
                    Box(modifier = Modifier.weight(0.4f).size(50.dp).onGloballyPositioned { coordinates ->
                        val position = coordinates.positionInRoot()
                        // positionInRoot gives the top-left corner of this 50dp box in root
                        // pixels, which is the value handed to onClick.
                        deviceOfItem = ItemPosition(position.x, position.y)
                    }
                    ) {
                        // Because of the 15dp start padding inside the 50dp box, the picture is
                        // narrower than the box. Alpha 0.4 applies only when itemColor is
                        // outlineVariant, which is the GREY case.
                        Image(
                            asyncDeviceImageLoader(it.image ?: "", R.drawable.ic_device_default_async),
                            "",
                            modifier = Modifier.height(50.dp).width(50.dp).padding(
                                start = 15.dp,
                                top = 0.dp,
                                end = 0.dp,
                                bottom = 0.dp
                            ),
                            alignment = Alignment.Center,
                            alpha = if (itemColor == ColorPalette.outlineVariant) 0.4f else 1f
                        )
                    }
                    // Adds a 10dp horizontal gap between the image and the text column.
                    Spacer(modifier = Modifier.padding(top = 15.dp, end = 10.dp, bottom = 15.dp))
                    Column(modifier = Modifier.weight(2.3f).wrapContentHeight()) {
                        Text(
                            text = it.name,
                            color = itemColor,
                            style = Typography.deviceNameStyle
                        )
                        Spacer(modifier = Modifier.padding(2.dp))
                        Row (modifier = Modifier.wrapContentWidth(), verticalAlignment = Alignment.CenterVertically) {
                            // This when has no else, so it must cover every DeviceStatusColors
                            // value; adding a status means adding a branch here and in statusText.
                            val statusIcon = when(it.status){
                                DeviceStatusColors.GREY -> painterResource(R.drawable.ic_status_grey)
                                DeviceStatusColors.GREEN -> painterResource(R.drawable.ic_status_green)
                                DeviceStatusColors.RED -> painterResource(R.drawable.ic_status_red)
                                DeviceStatusColors.ORANGE -> painterResource(R.drawable.ic_status_orange)
                            }
                            Image(
                                statusIcon,
                                "",
                                modifier = Modifier.size(10.dp)
                            )
                            Spacer(modifier = Modifier.padding(3.dp))
                            // These labels are fixed English strings, not string resources.
                            val statusText = when(it.status){
                                DeviceStatusColors.GREY -> "Paused"
                                DeviceStatusColors.GREEN -> "Online"
                                DeviceStatusColors.RED -> "Offline"
                                DeviceStatusColors.ORANGE -> "Weak signal"
                            }
                            Text(
                                text = statusText,
                                modifier = Modifier.align(Alignment.Top),
                                color = statusColor,
                                style = Typography.textStyle56
                            )
                        }
                    }
                    // The chevron column takes the remaining 0.3 weight and is pushed to its end.
                    Row(
                        modifier = Modifier.fillMaxSize().weight(0.3f),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painterResource(R.drawable.ic_device_card_chevron),
                            "",
                            modifier = Modifier.wrapContentWidth()
                        )
                    }
                }
                // The separator is drawn only between rows; the last row gets a 10dp spacer
                // instead, so n devices produce n − 1 dotted lines.
                if(eachIndex != connectedDevices.list.size - 1){
                    Spacer(modifier = Modifier.padding(0.dp))
                    Row(modifier = Modifier.fillMaxSize().padding(start = 20.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)) {
                        // This empty row reserves the 0.4 image column, so the dotted line starts
                        // under the text column and spans the text and chevron columns (2.3 + 0.3
                        // = 2.6).
                        Row(modifier = Modifier.weight(0.4f)) {
                        }
                        // The 18dp end padding pulls the line in from the edge, because this row
                        // has no end padding of its own, unlike the 20dp used by the device rows.
                        DottedLineSeparator(modifier = Modifier.weight(2.6f).padding(start = 2.dp, top = 0.dp, end = 18.dp, bottom = 0.dp))
                    }
                }else{
                    Spacer(modifier = Modifier.padding(10.dp))
                }
            }
        }
    }
}
