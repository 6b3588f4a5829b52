/*
 * Compose screen that lets the user choose which profile owns a device and saves that choice
 * through DeviceDetailViewModel. On entry it logs the screen, fetches nodes and loads the device
 * detail, while a delayed effect expands the header. The profile form slides in only after the
 * header's height animation reaches its expanded size. Save, success and error signals from the
 * view model's state and event flows drive the status banner and collapse the form. A failed save
 * either pops the screen or shows an error template, depending on AppState.isDeviceAsignment. Back
 * presses and Cancel both run the animations in reverse before the press goes to the dispatcher,
 * and the remembered flags isExpanded, isFormVisible, isSaved and isSheetOpen, shared by all these
 * effects, decide what is on screen at each step.
 */
package app.devicedetail

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.navigationBarPadding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.wifi.extender.ProfileState
import app.ui.SaveEvent
import app.ui.UiEvent
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.devicedetail2.DeviceDetailAssignmentState
import app.ui.components.showErrorScreenTemplate
import app.ui.components.BottomShadowView
import app.ui.components.StandardText
import app.ui.components.StatusBanner
import app.ui.components.tinyButton
import app.ui.components.tinyBorderedButton
import app.mywifi.components.NetworkProfileTemplate
import app.theme.ColorPalette
import app.theme.Typography
import editdevice.ProfileListTemplate

/**
 * Has no state of its own: everything the screen tracks lives in remember blocks inside Render or
 * in the view model it is given.
 */
object ChangeOwnerScreen {

    /**
     * Navigation away from this screen goes through the activity's OnBackPressedDispatcher, and
     * deviceId is used both to load the device detail and in the save event.
     */
    @Composable
    fun Render(
        deviceId: String = "",
        viewModel: DeviceDetailViewModel = viewModel(),
        onBack: (String) -> Unit = {}
    ) {

        // Read from uiState on each recomposition, then reassigned inside the isSaveFailed
        // DisposableEffect below. The error branch further down reads it after that.
        var apiState = viewModel.uiState.value

        // Starts true, so the BackHandler at the bottom catches the first back press. Only that
        // handler clears it, and a SaveEvent.Success sets it true again.
        var isSheetOpen by remember { mutableStateOf(true) }

        // Null when no dispatcher owner is in the composition. Every navigation call below uses a
        // safe call, so on null it does nothing.
        val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current

        // isExpanded drives both the padding and the header-height animations. isFormVisible is
        // set true only from the header's finishedListener, so the form cannot appear before the
        // header is fully open.
        var isExpanded by remember { mutableStateOf(false) }
        var isFormVisible by remember { mutableStateOf(false) }
        // Set only by SaveEvent.Success and used to hide the Save/Cancel row, alongside uiState's
        // isSaveSuccess.
        var isSaved by remember { mutableStateOf(false) }

        // Lifecycle observer for onStart/onStop
        DisposableEffect(lifecycleOwner) {
            // Hands the lifecycle owner to the view model on every start and stop, so work tied to
            // visibility is resumed each time the screen comes back into view.
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        // This will run every time the screen comes back into view
                        viewModel.onStart(lifecycleOwner)
                    } Lifecycle.Event.ON_STOP -> {
                        viewModel.onStop(lifecycleOwner)
                    }
                    else -> {}
                }
            }// Add observer + onDispose remove
            // The effect is keyed on lifecycleOwner. If the owner changes, onDispose detaches the
            // observer from the old lifecycle before a new one is attached, so each event reaches
            // the view model once.
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                CMAAnalytics.logEvent("profiles_edit_deviceowner", "OnDispose")
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        // Expand the sheet after a short delay
        LaunchedEffect(true) {
            // Composing collapsed and flipping isExpanded after 400 ms makes both animateDpAsState
            // calls below run from 0 dp and 40 dp up to 20 dp and 90 dp, instead of starting at
            // the final size.
            delay(400)
            isExpanded = true
        }

        // Over 300 ms the column's top padding moves between 0 dp and 20 dp in step with the
        // header height.
        val topPadding by animateDpAsState(
            targetValue = if (isExpanded) 20.dp else 0.dp,
            animationSpec = tween(300)
        )
        // The header height animates between 40 dp and 90 dp. finishedListener receives the value
        // the animation settled on.
        val headerHeight by animateDpAsState(
            targetValue = if (isExpanded) 90.dp else 40.dp,
            animationSpec = tween(300),
            finishedListener = {
                // Show the form once the header has finished expanding
                if (it == 90.dp && isExpanded) {
                    // Only a finished expansion opens the form. A collapse settles at 40 dp, and a
                    // settle at 90 dp while isExpanded is already false fails the second check, so
                    // the form stays hidden.
                    isFormVisible = true
                }
            }
        )

        // Taken from the same uiState as apiState but never reassigned, so it always reflects the
        // value read in this composition.
        val updateState = viewModel.uiState.value
        // Remembered so the banner flags survive recomposition. The setters called in the effects
        // below are the only places this screen changes them.
        val assignmentState = remember { DeviceDetailAssignmentState() }

        // Initial payload fetch (runs only once)
        LaunchedEffect(0) {
            // The key 0 never changes, so the logging, the node fetch and the device load run once
            // each time the screen enters composition.
            CMAAnalytics.logScreen("profiles_edit_deviceowner")
            viewModel.fetchNodes()
            viewModel.loadDeviceDetail(deviceId)
        }

        // Re-runs whenever the flag flips. Only a true value shows the updated banner, and false
        // leaves the banner as it is.
        LaunchedEffect(updateState.isSaveSuccess) {
            if (updateState.isSaveSuccess) {
                assignmentState.setUpdatedVisible(true)
            }
        }

        // Collapse the form after a successful save
        LaunchedEffect(true) {
            // The collection lasts as long as the composition. On success it hides the buttons,
            // re-enables the back handler and slides the form out. The 600 ms wait covers the
            // form's 300 ms slide-out before the header shrinks to 40 dp, and at that size its
            // finishedListener leaves the form closed.
            viewModel.saveEvents.collect { event ->
                if (event is SaveEvent.Success) {
                    isSaved = true
                    isSheetOpen = true
                    isFormVisible = false
                    delay(600)
                    isExpanded = false
                }
            }
        }

        LaunchedEffect(true) {
            // A success event only shows the banner. An error event also shows the error banner
            // and passes the same event back to the view model through onUiEvent.
            viewModel.getEventsFlow().collect { event ->
                if (event is UiEvent.ShowSuccess) {
                    assignmentState.setSuccessVisible(true)
                } else if (event is UiEvent.ShowError) {
                    assignmentState.setErrorVisible(true)
                    viewModel.onUiEvent(event)
                }
            }
        }

        // A plain local, not remembered: it is false again on every recomposition and is set true
        // only inside the row click lambdas.
        var isChanged = false
        // Null until loadDeviceDetail fills the state, and while it is null the header template is
        // skipped.
        val deviceDetail = viewModel.deviceDetailState.value.deviceDetail

        var selectedPid by remember { mutableIntStateOf(0) }
        var isDismissed by remember { mutableStateOf(false) }
        // Reassigned from the device's pid on every recomposition, with a null pid read as 0,
        // which the last row treats as no owner. The click handlers therefore also write the
        // choice into deviceDetail.pid. For example, with an owner of 5, tapping profile 7 sets
        // both values to 7, so the next recomposition reads 7 back instead of reverting to 5.
        selectedPid = deviceDetail?.pid ?: 0

        // Runs when isSaveFailed changes and refreshes apiState from the current uiState. In
        // device-assignment mode a failed save pops the screen at once, and otherwise the branch
        // below shows the error template.
        DisposableEffect(apiState.isSaveFailed) {
            apiState = viewModel.uiState.value.copy()
            if (AppState.isDeviceAsignment && apiState.isSaveFailed && onBackPressedDispatcher != null) {
                onBackPressedDispatcher.onBackPressed()
            }
            onDispose { }
        }

        // The failure screen is logged each time the error banner becomes visible.
        LaunchedEffect(assignmentState.isErrorVisible) {
            if (assignmentState.isErrorVisible) {
                CMAAnalytics.logScreen("update_device_details_failed")
            }
        }

        // Outside device-assignment mode a failed save replaces the whole screen. Its dismiss
        // callback sets isDismissed before going back, so if the screen draws again the container
        // stays empty.
        if (!AppState.isDeviceAsignment && apiState.isSaveFailed) {
            showErrorScreenTemplate(
                {
                    isDismissed = true
                    onBackPressedDispatcher?.onBackPressed()
                },
                stringResource(R.string.change_owner_error),
                ""
            )
        } else {
            BaseContainer(
                backgroundColor = ColorPalette.surfaceVariant,
                edgeColor = ColorPalette.statusBar,
                isEdgeToEdge = true,
                colorMode = ColorMode.COLOR_DARK
            ) {
                // Once dismissed, the container renders no content at all.
                if (!isDismissed) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(ColorPalette.surfaceVariant)
                            .padding(top = topPadding)
                    ) {
                        if (deviceDetail != null) {
                            // Receives the animated header height, so the header grows and shrinks
                            // with isExpanded.
                            NetworkProfileTemplate(
                                detail = deviceDetail,
                                headerHeight
                            )
                        }

                        // The lambdas return the full height, so the form enters from just below
                        // its final place and leaves downward by its own height, each slide taking
                        // 300 ms.
                        AnimatedVisibility(
                            visible = isFormVisible,
                            enter = slideInVertically(animationSpec = tween(300)) { it },
                            exit = slideOutVertically(animationSpec = tween(300)) { it }
                        ) {
                            Surface(
                                modifier = Modifier
                                    .padding(horizontal = 0.dp, vertical = 0.dp)
                                    .fillMaxWidth(),
                                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                                color = Color.White,
                                elevation = 10.dp
                            ) {
                                Column(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(ColorPalette.surface)
                                ) {
                                    StandardText(
                                        modifier = Modifier.padding(start = 15.dp, top = 15.dp, end = 15.dp, bottom = 15.dp),
                                        text = "Who owns this device?",
                                        textAlign = TextAlign.Start,
                                        style = Typography.textStyle1
                                    )

                                    // A nullable list collected from the view model, which
                                    // recomposes the list whenever the profiles change.
                                    val profiles by viewModel.profiles.collectAsState()
                                    // True when the detail state has a profileItem, and passed to
                                    // every row.
                                    val hasProfile = viewModel.deviceDetailState.value.profileItem != null
                                    val listState = rememberLazyListState()

                                    LazyColumn(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(360.dp)
                                            .weight(1f),
                                        state = listState
                                    ) {
                                        // One extra row for the "no owner" entry
                                        val count = profiles?.size?.plus(1) ?: 0
                                        // The count is the number of profiles plus one. With 3
                                        // profiles, count is 4: indices 0 to 2 are profiles and
                                        // index 3 is the no-owner row. When profiles is null,
                                        // count is 0 and no row is drawn, not even the no-owner
                                        // row.
                                        items(count) { index ->
                                            if (index < count - 1) {
                                                // If the lookup yields null, this row is left empty
                                                // and the loop goes on with the next index.
                                                val item = profiles?.get(index) ?: return@items
                                                // A row shows as selected only when its pid is
                                                // non-null and equals selectedPid. Tapping a profile
                                                // with a null pid selects 0, the same as the
                                                // no-owner row.
                                                ProfileListTemplate(
                                                    item.avatarId ?: 1,
                                                    item.profile ?: "",
                                                    item.pid ?: 0,
                                                    {},
                                                    {},
                                                    item.masterBit ?: false,
                                                    false,
                                                    false,
                                                    true,
                                                    item.pid != null && item.pid == selectedPid,
                                                    {
                                                        // The local selection and the device detail are
                                                        // updated together, for the reason given at
                                                        // selectedPid above.
                                                        selectedPid = item.pid ?: 0
                                                        viewModel.deviceDetailState.value.deviceDetail?.pid = selectedPid
                                                        isChanged = true
                                                    },
                                                    false,
                                                    isChanged,
                                                    hasProfile,
                                                    count - 1,
                                                    index
                                                )
                                            } else {
                                                // The trailing no-owner row uses pid 0 and shows as
                                                // selected whenever selectedPid is 0.
                                                ProfileListTemplate(
                                                    1,
                                                    "",
                                                    0,
                                                    {},
                                                    {},
                                                    false,
                                                    false,
                                                    false,
                                                    true,
                                                    selectedPid == 0,
                                                    {
                                                        CMAAnalytics.logAction("profiles_edit_deviceowner", "onclick-ProfileList")
                                                        selectedPid = 0
                                                        viewModel.deviceDetailState.value.deviceDetail?.pid = selectedPid
                                                        isChanged = true
                                                    },
                                                    true,
                                                    isChanged,
                                                    hasProfile,
                                                    count,
                                                    index
                                                )
                                            }
                                        }
                                    }

                                    // The shadow call takes different arguments depending on
                                    // whether the list has more rows below the visible ones.
                                    if (!listState.canScrollForward) {
                                        BottomShadowView(10.dp, 0.dp, 0.dp)
                                    } else {
                                        BottomShadowView(10.dp)
                                    }

                                    // Bottom padding keeps the banner and buttons clear of the
                                    // navigation bar.
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(bottom = navigationBarPadding),
                                        contentAlignment = Alignment.BottomCenter
                                    ) {
                                        Row(
                                            modifier = Modifier
                                                .background(ColorPalette.surface)
                                                .fillMaxWidth()
                                                .height(115.dp)
                                                .padding(start = 20.dp, top = 30.dp, end = 20.dp),
                                            horizontalArrangement = Arrangement.SpaceBetween,
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // A dismiss is sent to the view model as
                                            // DismissBanner, while retry and action do nothing
                                            // here.
                                            StatusBanner(
                                                state = assignmentState,
                                                onRetry = {},
                                                onDismiss = { viewModel.onUiEvent(UiEvent.DismissBanner) },
                                                onAction = {}
                                            )
                                        }

                                        // The buttons disappear once either the local isSaved flag
                                        // or the view model's isSaveSuccess is true, so a second
                                        // save cannot be started from this view.
                                        if (!isSaved && !updateState.isSaveSuccess) {
                                            Row(
                                                modifier = Modifier
                                                    .background(ColorPalette.surface)
                                                    .fillMaxWidth()
                                                    .height(115.dp)
                                                    .padding(start = 20.dp, top = 30.dp, end = 20.dp),
                                                horizontalArrangement = Arrangement.SpaceBetween,
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {

                                                // Save sends the current selectedPid with deviceId.
                                                // The result comes back through uiState, saveEvents
                                                // and the event flow handled in the effects above.
                                                tinyButton(
                                                    modifier = Modifier
                                                        .width(160.dp)
                                                        .weight(1f),
                                                    text = "Save",
                                                    onClick = {
                                                        CMAAnalytics.logAction("profiles_edit_deviceowner", "onclick-Save")
                                                        viewModel.handleProfileEvent(ProfileState.SaveProfile(selectedPid, deviceId))
                                                    },
                                                )

                                                Spacer(modifier = Modifier.width(18.5.dp))

                                                tinyBorderedButton(
                                                    modifier = Modifier
                                                        .width(160.dp)
                                                        .weight(1f),
                                                    text = "Cancel",
                                                    onClick = {
                                                        CMAAnalytics.logAction("profiles_edit_deviceowner", "onclick-Cancel")
                                                        CoroutineScope(Dispatchers.Main).launch {
                                                            isFormVisible = false
                                                            delay(300)
                                                            isExpanded = false
                                                            onBackPressedDispatcher?.onBackPressed()
                                                        }
                                                    }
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
        }

        // Animate the sheet closed before navigating back
        BackHandler(enabled = isSheetOpen) {
            // Each step waits for the matching animation: the form's 300 ms slide-out finishes
            // before the header collapses. isSheetOpen is cleared first, so a recomposition stops
            // this handler catching back presses before the press is passed on.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                // Launched in viewModelScope on the main dispatcher, so the steps run on the UI
                // thread.
                isSheetOpen = false
                isFormVisible = false
                delay(300)
                // The header collapses only after the form has gone, so its finishedListener
                // settles at 40 dp and does not reopen the form.
                isExpanded = false
                delay(50)
                onBackPressedDispatcher?.onBackPressed()
            }
        }
    }
}
