/*
 * Renders one device row inside a ConstraintLayout scope: a device icon pinned to the start, the
 * device name between the icon and the checkbox, and a checkbox pinned to the end. The device is
 * `devices[nodeIndex]`. The checkbox shows whether that device is in the view model's selection,
 * and its clicks go to `CircleCheckboxClick`. Each call to `renderContent` writes the shared
 * tracker, resets the scope and rebuilds the refs. It then compares the helpers hash from before
 * and after the pass to decide whether to schedule `onHelpersChanged`.
 */
package app.bratavio

import com.zentano.cma.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.ui.components.AsyncImageLoader
import app.ui.components.CircleCheckbox
import app.ui.components.ExtendedBottomSheetState
import app.ui.components.MiddleEllipseText
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import com.zentano.cma.core.data.local.model.NodeWithProfile
import com.zentano.cma.feature_mywifi.data.model.lightspeed.getDeviceName
import kotlinx.coroutines.CoroutineScope

/**
 * `nodeIndex` must be a valid index into `devices`, since every element lookup below uses it
 * directly. `scope` is reset and reused on each render, so it is owned by this row.
 */
class DeviceRowContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val devices: List<NodeWithProfile>,
    private val nodeIndex: Int,
    private val viewModel: BrataVioViewModel,
    private val coroutineScope: CoroutineScope,
    private val bottomSheetState: ExtendedBottomSheetState
) {

    @Composable
    fun renderContent() {
        // Writing the tracker makes its readers recompose together with this content
        contentTracker.value = Unit
        // Captured before `reset` so the hash check at the end can tell whether this pass produced
        // different helpers.
        val previousHelpersHashCode = scope.helpersHashCode
        // Clears the scope's state from the previous pass, so the refs created below start from a
        // reset scope.
        scope.reset()
        scope.apply {
            // Three refs are created, bound in the order icon, text, checkbox.
            val (icon, text, checkbox) = createRefs()

            val devicePainter = AsyncImageLoader.asyncDeviceImageLoader(
                deviceType = devices[nodeIndex].nodeItem.cmaDevType,
                R.drawable.ic_device_placeholder
            )
            Box(
                modifier = Modifier
                    .constrainAs(icon) {
                        start.linkTo(parent.start)
                    }
                    .width(AppDimens.deviceIconBoxSize)
                    .height(AppDimens.deviceIconBoxSize)
            ) {
                Image(
                    painter = devicePainter,
                    contentDescription = "Device Type",
                    modifier = Modifier
                        .width(AppDimens.deviceIconSize)
                        .height(AppDimens.deviceIconSize)
                        .align(Alignment.Center),
                    contentScale = ContentScale.FillWidth
                )
            }

            MiddleEllipseText(
                text = devices[nodeIndex].nodeItem.getDeviceName(),
                modifier = Modifier.constrainAs(text) {
                    // The name is linked between the icon's end and the checkbox's start with 5.dp
                    // on each side, so its width depends on the other two elements.
                    start.linkTo(icon.end, 5.dp)
                    end.linkTo(checkbox.start, 5.dp)
                },
                color = ColorPalette.surfaceVariant,
                textAlign = TextAlign.Start,
                style = Typography.deviceNameStyle
            )

            Box(
                modifier = Modifier.constrainAs(checkbox) {
                    end.linkTo(parent.end)
                }
            ) {
                CircleCheckbox(
                    isChecked = viewModel.selectedDevices.contains(devices[nodeIndex]),
                    onClicked = {
                        CircleCheckboxClick(
                            coroutineScope = coroutineScope,
                            bottomSheetState = bottomSheetState,
                            view_model = viewModel,
                            list = devices,
                            idx = nodeIndex
                        )
                    }
                )
            }
        }

        // Helpers changed during this pass: notify after composition is applied
        if (scope.helpersHashCode != previousHelpersHashCode) {
            // `SideEffect` runs after the composition is applied, so the callback runs only then
            // and only when the hash changed.
            SideEffect(onHelpersChanged)
        }
    }
}
