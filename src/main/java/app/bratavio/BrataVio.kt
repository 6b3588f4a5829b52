package app.bratavio

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Devices
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import app.logging.Logger
import app.theme.AppDimens.iconSize as iconSizeMedium
import app.theme.AppDimens.spaceTiny as spacingExtraSmall
import app.theme.AppDimens.spacingMedium
import app.theme.AppDimens.spacingSmall
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.UiEvent
import app.ui.components.ExtendedBottomSheetState
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay

class BrataVio {

    @Composable
    fun Screen(
        onNavigate: (String) -> Unit,
        viewModel: BrataVioViewModel = viewModel(),
        index: Int
    ) {
        // Plain local rather than remembered state, so each recomposition starts it empty. It
        // holds the screen name only after the first effect below assigns it, and the lambdas see
        // that value because they capture this variable by reference.
        var screenName = ""
        var isAnimComplete by remember { mutableStateOf(false) }
        var isSheetVisible by remember { mutableStateOf(false) }
        var isSearchDevicesPickerOpen by remember { mutableStateOf(false) }
        var isProfileAdded by remember { mutableStateOf(false) }
        var showConfirmDialog by remember { mutableStateOf(false) }
        val sheetState = remember { ExtendedBottomSheetState() }

        val apiState = remember { ApiState() }

        // The two effects sit in different branches, so every flip of isLoading leaves one effect
        // and starts the other. Each branch therefore runs once per change, even though both use
        // the same key.
        if (apiState.isLoading)
            LaunchedEffect(apiState.isLoading) {
                // Re-read when the coroutine runs, because the flag may have changed between
                // composition and launch.
                if (apiState.isLoading)
                    sheetState.isExpanded = true
            }
        else
            LaunchedEffect(apiState.isLoading) {
                // Reset the sheet and the pending request
                if (sheetState.isExpanded)
                    sheetState.isExpanded = false
                if (sheetState.isDragging)
                    sheetState.isDragging = false
                if (sheetState.isSwipeEnabled)
                    sheetState.isSwipeEnabled = false
                if (apiState.isLoading)
                    apiState.isLoading = false
            }

        // Keyed on a constant, so this runs once each time the screen enters composition, not on
        // recomposition.
        LaunchedEffect(true) {
            // Must be set before any nodeFlow event is logged, or those events would carry the
            // empty name.
            screenName = "profiles_addperson_assigndevices"
            CMAAnalytics.logScreen("profiles_addperson_assigndevices")
            viewModel.initBrataVio(index)
            // collect suspends this coroutine until eventFlow completes.
            viewModel.eventFlow.collect { result ->
                when (result) {
                    is ApiResult.Cancelled -> sheetState.isDragging = true
                    is ApiResult.Empty -> {
                        CMAAnalytics.logScreen("add_devices_failed")
                        sheetState.isSwipeEnabled = true
                    }

                    else -> {}
                }
            }
            // Only reached once the result flow has completed
            viewModel.nodeFlow.collect { event ->
                CMAAnalytics.logEvent(screenName, "viewModel.addDeviceEvent$event")
                Logger.d("addDeviceEvent::$event")
                // Other events are only logged. The dialog flag is cleared before leaving so it is
                // not still set if the screen is shown again.
                if (event is UiEvent.NavigateTo) {
                    showConfirmDialog = false
                    onNavigate(event.route)
                }
            }
        }

        LaunchedEffect(true) {
            isAnimComplete = true
        }

        // Runs once, one second after the screen first appears.
        LaunchedEffect(true) {
            delay(1000) // Wait for animations
            isProfileAdded = true
        }

        // Runs on first composition and on every change of isExpanded, and toggles only while the
        // sheet is collapsed. Starting collapsed with the flag false, it becomes true, stays
        // unchanged when the sheet expands, and becomes false when it collapses again.
        LaunchedEffect(sheetState.isExpanded) {
            if (!sheetState.isExpanded)
                isSheetVisible = !isSheetVisible
        }

        // If isExpanded changes during the 500 ms wait, this coroutine is cancelled and the toggle
        // is skipped. On first composition with the sheet collapsed, the device list opens after
        // half a second.
        LaunchedEffect(sheetState.isExpanded) {
            delay(500)
            if (!sheetState.isExpanded)
                isSearchDevicesPickerOpen = !isSearchDevicesPickerOpen
        }

        Surface(
            modifier = Modifier
                .fillMaxSize()
                .safeDrawingPadding()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                val devices = viewModel.allDevices
                // The list fades in over 1000 ms and out over 400 ms.
                AnimatedVisibility(
                    visible = isSearchDevicesPickerOpen,
                    enter = fadeIn(tween(1000)) + expandVertically(tween(1000)),
                    exit = fadeOut(tween(400)) + shrinkVertically(tween(400))
                ) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // One row per device, so an empty list renders nothing.
                        for (position in devices.indices) {
                            ConstraintLayout(
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                // Per row, these refs are the icon, the name and the checkbox.
                                val (startRef, centerRef, endRef) = createRefs()

                                Box(
                                    modifier = Modifier
                                        .constrainAs(startRef) {
                                            top.linkTo(parent.top, spacingExtraSmall)
                                            start.linkTo(parent.start)
                                            bottom.linkTo(parent.bottom, spacingExtraSmall)
                                            width = Dimension.value(iconSizeMedium)
                                            height = Dimension.value(iconSizeMedium)
                                        }
                                        .clip(CircleShape)
                                        .background(MaterialTheme.colorScheme.primary)
                                        .padding(8.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        imageVector = Icons.Rounded.Devices,
                                        contentDescription = "Device",
                                        tint = MaterialTheme.colorScheme.onPrimary
                                    )
                                }

                                Text(
                                    text = devices[position].name,
                                    modifier = Modifier.constrainAs(centerRef) {
                                        top.linkTo(parent.top, spacingSmall)
                                        start.linkTo(startRef.end, spacingSmall)
                                        bottom.linkTo(parent.bottom, spacingSmall)
                                        end.linkTo(endRef.end, spacingSmall)
                                        width = Dimension.fillToConstraints
                                        height = Dimension.wrapContent
                                    },
                                    fontWeight = FontWeight.Medium
                                )

                                Box(
                                    modifier = Modifier.constrainAs(endRef) {
                                        top.linkTo(parent.top, spacingSmall)
                                        end.linkTo(parent.end, spacingSmall)
                                        bottom.linkTo(parent.bottom, spacingMedium)
                                        width = Dimension.value(spacingMedium)
                                        height = Dimension.value(spacingMedium)
                                    }
                                ) {
                                    // Selection is decided by contains, so it follows the equality
                                    // of the device objects.
                                    CircleCheckbox(
                                        isSelected = viewModel.selectedDevices.contains(
                                            devices[position]
                                        ),
                                        viewModel = viewModel,
                                        onClick = {
                                            CMAAnalytics.logAction(screenName, "onselect:: CircleCheckbox")
                                            if (!sheetState.isLoading) {
                                                // Toggles membership: add when absent, remove when
                                                // present, so a device is never added twice. Taps
                                                // are ignored while sheetState.isLoading is set.
                                                if (!viewModel.selectedDevices.contains(
                                                        devices[position]
                                                    )
                                                ) viewModel.selectedDevices.add(devices[position]) else viewModel.selectedDevices.remove(
                                                    devices[position]
                                                )
                                            }
                                        },
                                        isLoading = apiState.isLoading
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
