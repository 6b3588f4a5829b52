/*
 * Builds a click modifier with no ripple that opens the edit screen for a device. Each accepted
 * click is throttled, disables the item animation, and logs an analytics action. It then picks a
 * route: stream devices go to the network-point editor keyed by hostname, and all others go to the
 * device-detail editor keyed by id and name.
 */
package app.devicedetail2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.WiFiUtils
import java.util.Locale
import kotlin.jvm.internal.Ref
import app.navigation.NavRoute

private class NoRippleClickableModifier(
    private val enabled: Boolean,
    private val viewModel: DeviceDetailViewModel,
    private val name: Ref.ObjectRef<String>,
    private val onEdit: (String) -> Unit,
    private val itemId: String,
    private val itemName: String,
    private val deviceState: State<DeviceDetailState>,
) {
    @Composable
    fun createModifier(modifier: Modifier): Modifier {
        // Remembered across recompositions so the throttle window survives them; starting at 0
        // lets the first click through.
        val lastClick = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }
        // A null indication removes the visual press feedback, and the remembered interaction
        // source stays the same between recompositions.
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                val now = System.currentTimeMillis()
                // Ignore repeated clicks within one second
                if (now - lastClick.longValue > 1000L) {
                    // For example, a click at 5000 ms stores 5000, so a second click at 5800 is
                    // ignored and one at 6001 is handled.
                    lastClick.longValue = now
                    viewModel.getAnimationState().disableAnimation.value = true
                    CMAAnalytics.logAction(name.element, "onclick-EditDeviceDetail")
                    val utils = WiFiUtils()
                    val deviceDetail = DeviceDetailScreen.getDevice(deviceState).deviceDetail
                    // A missing detail or type becomes an empty string, and lowercasing with
                    // Locale.ROOT keeps the stream-type check independent of the device locale.
                    val type = deviceDetail?.cmaDevType?.lowercase(Locale.ROOT).orEmpty()
                    if (utils.isStreamDevice(type)) {
                        val route = NavRoute.NetworkPointScreenToEditNetworkPoint.route
                        onEdit(route + "/" + DeviceDetailScreen.getDevice(deviceState).deviceDetail?.hostname)
                    } else {
                        onEdit(NavRoute.DeviceDetailToEditDeviceDetail.route + "/" + itemId + "/" + itemName)
                    }
                }
            },
        )
    }
}
