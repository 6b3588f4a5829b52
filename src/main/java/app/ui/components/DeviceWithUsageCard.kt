/*
 * Compose UI for device entries. DeviceWithUsageCard always delegates to ItemCard. ItemCard turns
 * a node's time spent into a progress fraction and, after a one-second delay, animates a bar
 * toward it. ProfileDeviceItem shows an icon, a name and an optional status badge. It records
 * where its icon sits on screen and routes taps through DeviceClickHandler, using a debounce
 * timestamp that is kept across recompositions.
 */
package app.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.zentano.cma.core.data.local.model.ItemPosition
import com.zentano.cma.core.data.local.model.NodeDetail
import com.zentano.cma.core.data.local.model.getDisplayName
import com.zentano.cma.core.data.local.model.getStatusIcon
import com.zentano.cma.core.data.local.model.getStatusText
import com.zentano.cma.core.data.local.model.isPaused
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.truncateNameIfGreaterThan12
import com.zentano.cma.feature_mywifi.data.model.lightspeed.getDeviceName
import android.icu.math.BigDecimal
import kotlinx.coroutines.delay
import network.ScreenLoadStatus
import app.theme.Typography
import app.theme.AppDimens.deviceIconSize
import app.theme.AppDimens.deviceNameWidth
import app.theme.AppDimens.itemSpacing
import app.theme.ColorPalette.textPrimary as primaryTextColor
import app.theme.AppDimens.deviceIconBoxSize as profileIconSize
import app.theme.AppDimens.itemSpacing as profileItemSpacing
import app.theme.AppDimens.spacingSmall as progressSpacing
import app.theme.ColorPalette.cardBackground as statusBackgroundColor
import app.theme.ColorPalette.progressColor as usageProgressColor
import com.zentano.cma.R
/**
 * Both branches make the same ItemCard call with the node and divisor, so index and count do not
 * change the output.
 */
@Composable
fun DeviceWithUsageCard(name: String = "",
                        onClick: (String) -> Unit = {}, // Callback that takes one String argument
                        deviceWithStatus:NodeDetail,
                        index:Int,
                        count:Int,
                        screenStatus:ScreenLoadStatus,
                        divisor:Double
                        ){

    // The last item renders the same card as the others
    if (index == count - 1) {
        ItemCard(deviceWithStatus, divisor)
    } else {
        ItemCard(deviceWithStatus, divisor)
    }
}
/**
 * Draws one row: the device icon, the truncated device name and a usage bar whose fill is time
 * spent divided by divisor.
 */
@Composable
fun ItemCard(deviceWithStatus: NodeDetail, divisor: Double) {
    // Worked example: timeSpent 5400 gives minute = (5400 rem 3600) / 60 = 30 and whole hours = 1.
    // That yields 1 + 30/100 = 1.3, and with divisor 2 the result is 0.65. Minutes are added as
    // hundredths, so 30 minutes counts as 0.30, not 0.5. A null clientUsage or timeSpent gives 0.
    val decimal = try {
        val minute = ((deviceWithStatus.clientUsage?.timeSpent?.rem(3600))?.div(60)
            ?: 0L)
        // Usage time as hours plus minutes in hundredths, relative to the divisor
        val hours = ((deviceWithStatus.clientUsage?.timeSpent?.div(3600) ?: 0L).toDouble() + (minute / 100.0))/divisor
        // Narrows the double to Float for the progress APIs; any exception thrown while computing
        // is logged and replaced by 0f.
        BigDecimal(hours).toFloat()

    } catch ( e: Exception) {
        CMAAnalytics.logException(e)
        0.0f
    }
    // asyncDeviceImageLoader receives the device type and ic_device_default_async as its default
    // drawable.
    val imageComposable=asyncDeviceImageLoader(deviceWithStatus.nodesItem.cmaDevType, R.drawable.ic_device_default_async)

    Row(modifier=Modifier.fillMaxWidth().padding(top = itemSpacing,
        bottom = itemSpacing
    ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ){
        // Starts false so the bar first targets blankProgress, which is 0, and appears empty.
        var showProgress by remember {
            mutableStateOf(false)
        }
        // Animation length in milliseconds scales with the fill, at 600 ms per full bar. For
        // example, decimal 0.65 gives a 390 ms animation and decimal 0 gives 0 ms.
        val percent=600*decimal
        // On first composition, waits one second and then sets showProgress, which retargets the
        // animation to decimal. The key change restarts this effect, but the restarted run only
        // writes true again, so nothing further changes.
        LaunchedEffect(showProgress){
            delay(1000)
            showProgress=true
            delay(1000)
        }
        // Never reassigned, so it serves only as the empty starting target.
        var blankProgress by remember {
            mutableFloatStateOf(0.0f)
        }
        // Animates from the current value to the chosen target over percent milliseconds, so
        // longer usage fills more slowly.
        val progress by animateFloatAsState(
            targetValue = if (!showProgress)blankProgress else decimal,
            animationSpec = tween(
                durationMillis = percent.toInt(),
                delayMillis = 0
            )
        )
        Image(imageComposable, "Edit",
            Modifier.width(deviceIconSize).height(deviceIconSize)
        )
        Spacer(Modifier.size(itemSpacing))
        // The device name is cut by truncateNameIfGreaterThan12, then limited to two lines with an
        // ellipsis inside deviceNameWidth.
        renderStandardText(Modifier.width(deviceNameWidth),(((deviceWithStatus.nodesItem).getDeviceName())).truncateNameIfGreaterThan12(),
            color = primaryTextColor,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = Typography.deviceNameStyle
        )

        Spacer(Modifier.size(progressSpacing))
        // Paused devices get a black bar; all others use usageProgressColor.
        LinearProgressIndicator(
            progress = progress,
            modifier = Modifier.height(8.dp).fillMaxWidth().clip(RoundedCornerShape(14.dp)),
            color = if (deviceWithStatus.isPaused()) Color.Black else usageProgressColor
        )
        Spacer(Modifier.size(itemSpacing))

    }



}

/**
 * Profile grid item: it debounces taps, reports the icon's on-screen position with the click, and
 * shows a status badge only when screenStatus is StatusVisible.
 */
@Composable
fun ProfileDeviceItem(nodeDetail: NodeDetail,
                      screenStatus: ScreenLoadStatus,
                      name: String = "",
                      onClick: (String) -> Unit = {},
                      isDeviceClicked: (Boolean, ItemPosition) -> Unit
                      ){
    // Shared between the layout callback that writes it and DeviceClickHandler, which reads it at
    // tap time. It stays (0, 0) until the icon has been laid out.
    val position = remember {
        mutableStateOf(ItemPosition(0.0f, 0.0f))
    }
    Column(
        modifier = Modifier.width(IntrinsicSize.Max).composed {
            val lastClickTime = remember {
                mutableLongStateOf(0L)
            }
            val interactionSource = remember {
                MutableInteractionSource()
            }
            clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = DeviceClickHandler(lastClickTime, isDeviceClicked, onClick, name, nodeDetail, position)
            )
        },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        val imageComposable=asyncDeviceImageLoader(nodeDetail.nodesItem.cmaDevType, R.drawable.ic_device_default_async)
        Image(imageComposable, "Edit",
            Modifier.width(profileIconSize).height(profileIconSize).onGloballyPositioned {
                // Remember where the icon sits on screen for the click callback
                position.value = ItemPosition(it.positionInRoot().x, it.positionInRoot().y)
            },
            alignment = Alignment.Center
        )
        Spacer(Modifier.size(profileItemSpacing))
        // The name is centered in a full-width box and wraps to at most two lines with an
        // ellipsis.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Column(modifier = Modifier.fillMaxSize()) {
                renderStandardText(Modifier.width(deviceNameWidth), nodeDetail.getDisplayName(),
                    color = primaryTextColor,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
        }
        Spacer(Modifier.size(profileItemSpacing))
        // Any other screen status hides the icon, the status text and the spacing after them.
        if (screenStatus == ScreenLoadStatus.StatusVisible) {
            Row(
                modifier = Modifier.wrapContentWidth().background(statusBackgroundColor),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // When deviceWithStatus is null, the badge falls back to the red status icon and
                // the text "Offline".
                Image(painterResource(nodeDetail.deviceWithStatus?.getStatusIcon() ?: R.drawable.ic_status_red), "")
                Spacer(Modifier.size(profileItemSpacing))
                val statusText = nodeDetail.deviceWithStatus?.getStatusText() ?: "Offline"
                Text(
                    text = statusText,
                    modifier = Modifier.align(Alignment.Top).background(statusBackgroundColor),
                    style = Typography.statusTextStyle
                )
                Spacer(Modifier.size(profileItemSpacing))
            }
            Spacer(Modifier.size(profileItemSpacing))
        }
    }
}
