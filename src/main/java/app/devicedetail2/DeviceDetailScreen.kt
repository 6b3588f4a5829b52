/*
 * Shows the detail screen for one connected device, found by its MAC, in Jetpack Compose, with
 * DeviceDetailViewModel behind it. Render collects the device, profile-list and access-state flows
 * and starts one-time effects for the assignment check, screen events, the item animation, loading
 * the device and message handling. It also observes the lifecycle so the view model hears ON_STOP.
 * While the view model's item animation is Expand or Collapse, only the icon transition is drawn.
 * Once it is Idle, the screen shows a status-colored header, a sliding lower panel with details,
 * profile, pause and close controls, or an error dialog. The private handlers turn taps into view
 * model events, navigation routes or a close that runs the view model's onClose before the
 * caller's onClose.
 */
package app.devicedetail2

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewModelScope
import app.animation.ExpandOrigin
import app.animations.TopCenterBackXYAnimation
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.ColorMode
import app.ui.components.ConnectionState
import app.ui.components.showConnectedDeviceDetails as DetailList
import app.ui.components.showErrorScreenTemplate as InfoDialog
import app.ui.components.PullToRefresh
import app.ui.components.SecondaryButton
import app.ui.components.standardButton
import app.ui.components.StandardImage
import app.ui.components.StandardText
import app.ui.components.asyncDeviceImageLoader as icon
import app.devicedetail2.DeviceDetailEvent.UpdatePauseStatus
import app.navigation.NavRoute
import app.cache.networkpoint.ItemNavigationAnim
import app.status.StatusSummary
import app.status.SummaryScreen
import app.theme.AppDimens
import app.theme.AppTypography
import app.theme.ColorPalette
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.data.local.model.DeviceWithProfile
import com.zentano.cma.core.data.local.model.deviceName
import com.zentano.cma.core.data.local.model.isPaused
import com.zentano.cma.core.data.local.model.statusIcon
import com.zentano.cma.core.data.local.model.statusText
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.IconUtil
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.core.util.navigationBarPadding
import com.zentano.cma.core.util.truncateNameIfGreaterThan20
import com.zentano.cma.feature_mywifi.R
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import com.zentano.cma.feature_mywifi.data.model.livetopology.getMac
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The object holds no fields, so every value the screen keeps lives in the view model or in the
 * remember'd states inside Render, and the handlers below receive what they need as arguments.
 */
object DeviceDetailScreen {

    // ========================= UI =========================

    @Composable
    fun Render(
        mac: String = "",
        isDeviceAssigned: Boolean = false,
        navRoute: String = "",
        viewModel: DeviceDetailViewModel = hiltViewModel(),
        onNavigate: (String) -> Unit = {},
        onBack: () -> Unit = {},
        onClose: () -> Unit = {},
        isInternetOutage: Boolean = false,
        itemOffset: Offset = Offset.Zero
    ) {
        // When true, the Idle branch draws the error dialog instead of the layout, and the
        // PullToRefresh background switches to the surface color; the state is passed to
        // observeScreenEvents, and dismissDialog is what sets it back to false here.
        val showDialog = remember { mutableStateOf(false) }
        val lifecycleOwner = LocalLifecycleOwner.current
        // collectAsState subscribes to the device flow, so each new DeviceWithProfile recomposes
        // the screen; device.value is then read everywhere for colors, name, status, profile and
        // the pause button.
        val device = viewModel.getDeviceFlow().collectAsState()
        val profilesList = viewModel.getNodesFlow().collectAsState()
        // This is the flow's current value read at composition time, not a collected state, so
        // this screen does not subscribe to it; its isDeviceAssignmentUpdated flag is what gates
        // the profile section further down.
        val assignmentState = viewModel.getScreenStateFlow().value
        // Collected so the restriction check below reruns whenever the access state changes.
        val accessState = viewModel.getNodeStateFlow().collectAsState()
        // This runs on every recomposition while AppState.isDeviceAsignment is true. Clearing
        // the flag lets the profile section below leave its loading text as soon as profiles are
        // available.
        if (AppState.isDeviceAsignment) assignmentState.isDeviceAssignmentUpdated = false
        // Handed to handleMessage, which runs inside a LaunchedEffect where LocalContext cannot be
        // read.
        val context = LocalContext.current
        // Screen name used as the analytics scope for every event sent from this screen, including
        // the PullToRefresh log in onPullToRefresh.
        var analyticsScope = "wifi_device_details"
        // Gates the system BackHandler at the end of the Idle branch; it starts true and the Idle
        // layout sets it true again when it enters composition.
        val backEnabled = remember { mutableStateOf(true) }

        // Because accessState.value is a key, the effect restarts on every access-state change,
        // and each restricted value calls onBack; the constant true key adds no restart condition
        // of its own.
        LaunchedEffect(true, accessState.value) {
            if (accessState.value.isRestricted) onBack()
        }
        // Runs once when Render enters composition, with the profile list as it stands at that
        // moment; later profile updates do not rerun the check.
        LaunchedEffect(true) {
            viewModel.checkDeviceAssignment(assignmentState, profilesList.value)
        }
        // Keyed on lifecycleOwner: if the owner changes, the old observer is removed through the
        // returned DisposableEffectResult and a new one is added, and leaving composition removes
        // it as well.
        DisposableEffect(lifecycleOwner) {
            observeLifecycle(lifecycleOwner, viewModel)
        }
        // The constant key starts this once and cancels it only when Render leaves composition, so
        // observeScreenEvents may suspend for the whole life of the screen.
        LaunchedEffect(true) {
            viewModel.observeScreenEvents(analyticsScope, showDialog, onClose)
        }
        // itemOffset is handed over once at entry; the animation branch later reads the position
        // back from the view model's animation state, not from this parameter.
        LaunchedEffect(true) {
            viewModel.startItemAnimation(itemOffset, analyticsScope)
        }
        // Key 0 is as constant as true, so the device for mac is loaded once per entry into
        // composition; the empty default mac is passed on as it is.
        LaunchedEffect(0) {
            viewModel.loadDevice(mac)
        }
        // The key is the flow object itself, so handleMessage restarts only if getReviewFlow
        // returns a different instance, not on each value the flow emits.
        LaunchedEffect(viewModel.getReviewFlow()) {
            viewModel.handleMessage(context, analyticsScope)
        }

        // An empty device type falls back to the item selected on the previous screen
        val deviceIcon = icon(
            if (device.value.deviceDetail?.cmaDevType?.isEmpty() == true) HomeAnimateState.selectedDeviceItem
            else device.value.deviceDetail?.cmaDevType ?: "",
            R.drawable.icon_myoptimum_active,
            true
        )

        // Everything sits inside PullToRefresh. loadingStatus is the refresh flow's current value,
        // a pull logs and refreshes through onPullToRefresh, and the view model's endRefresh runs
        // when the refresh animation ends.
        PullToRefresh(
            modifier = Modifier.background(
                if (!showDialog.value) {
                    // Status-to-color rule, repeated for statusColor and the header column: paused
                    // wins, then any status text other than "Weak signal" or "Offline" (ignoring
                    // case) counts as online. For example, an unpaused device with "weak signal"
                    // gets the alert color, and "Online" gets the online color.
                    when {
                        device.value.isPaused -> ColorPalette.paused
                        !device.value.statusText.equals("Weak signal", true) &&
                                !device.value.statusText.equals("Offline", true) -> ColorPalette.online
                        else -> ColorPalette.alert
                    }
                } else ColorPalette.surface
            ),
            loadingStatus = viewModel.getRefreshStatusStateFlow().value,
            onRefresh = {
                onPullToRefresh(analyticsScope, viewModel)
            },
            onAnimationCompleted = {
                viewModel.endRefresh()
            },
        ) {
            // Same rule as the PullToRefresh background; this value colors BaseContainer and the
            // outer Column.
            val statusColor = when {
                device.value.isPaused -> ColorPalette.paused
                !device.value.statusText.equals("Weak signal", true) &&
                        !device.value.statusText.equals("Offline", true) -> ColorPalette.online
                else -> ColorPalette.alert
            }
            // Expand and Collapse draw only the device icon moving between the list item and this
            // screen; Idle draws the full screen or the dialog.
            when (viewModel.getAnimationState().itemNavigationAnim.value) {
                ItemNavigationAnim.Expand, ItemNavigationAnim.Collapse -> {
                    // Collapse plays the same TopCenterBackXYAnimation with isReverse set, so one
                    // composable serves both directions.
                    val isReverse =
                        viewModel.getAnimationState().itemNavigationAnim.value == ItemNavigationAnim.Collapse
                    // The stored position is cast to Offset and its x and y are carried over as
                    // width and height of a Size; for example, Offset(40f, 300f) becomes Size(40f,
                    // 300f).
                    val position = (viewModel.getAnimationState().itemPosition.value as Offset).let { Size(it.x, it.y) }
                    // Only the exact route "PROFILES" selects the profiles origin; any other
                    // route, including the empty default, uses the devices origin.
                    val origin = if (navRoute == "PROFILES") ExpandOrigin.Profiles else ExpandOrigin.Devices
                    TopCenterBackXYAnimation(
                        {
                            Image(
                                painter = deviceIcon,
                                contentDescription = "device_icon",
                                modifier = Modifier.fillMaxSize(),
                                alignment = Alignment.Center
                            )
                        },
                        position,
                        isReverse,
                        deviceIcon,
                        origin
                    )
                    // Runs once each time the animation branch enters composition;
                    // finishNavigationAnim is given onClose along with the animation state it
                    // works on.
                    LaunchedEffect(true) {
                        viewModel.finishNavigationAnim(onClose)
                    }
                }

                // The BackHandler at the end of this branch is installed whether the layout or the
                // dialog is showing, so back closes the screen in both cases.
                ItemNavigationAnim.Idle -> {
                    if (!showDialog.value) {
                        // The view model's isLightColorMode decides the ColorMode passed to
                        // BaseContainer for the edge-to-edge system bars.
                        val colorMode =
                            if (viewModel.isLightColorMode()) ColorMode.COLOR_LIGHT else ColorMode.COLOR_DARK
                        BaseContainer(
                            backgroundColor = statusColor,
                            edgeColor = ColorPalette.navigationBar,
                            isEdgeToEdge = true,
                            colorMode = colorMode
                        ) {
                            // Outer column filling the screen in the status color; the header
                            // column and the sliding panel stack inside it.
                            Column(
                                modifier = Modifier
                                    .background(statusColor)
                                    .fillMaxSize()
                            ) {
                                // Scrollable header holding the icon, name, status line and,
                                // unless offline, the status summary, with 30 dp of top padding.
                                Column(
                                    modifier = Modifier
                                        .background(
                                            when {
                                                device.value.isPaused -> ColorPalette.paused
                                                !device.value.statusText.equals("Weak signal", true) &&
                                                        !device.value.statusText.equals("Offline", true) -> ColorPalette.online
                                                else -> ColorPalette.alert
                                            }
                                        )
                                        .fillMaxWidth()
                                        .verticalScroll(rememberScrollState())
                                        .padding(top = 30.dp),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // composed is used so remember can create the interaction
                                    // source inside the modifier; indication null makes the tap
                                    // show no ripple.
                                    Column(
                                        modifier = Modifier.composed {
                                            clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = null,
                                                enabled = true
                                            ) {
                                                // Hands the current device, route, scope and
                                                // navigation callback to the view model, which
                                                // decides what the header tap opens.
                                                viewModel.onDeviceClick(
                                                    mac, navRoute, device.value, analyticsScope, onNavigate
                                                )
                                            }
                                        },
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        // Same painter as the animation branch, so the icon
                                        // matches the one that was just animated in.
                                        Image(
                                            painter = deviceIcon,
                                            contentDescription = "Device Type",
                                            modifier = Modifier.size(AppDimens.deviceIconSize)
                                        )
                                        Spacer(modifier = Modifier.height(AppDimens.spacingSmall))
                                        Row(
                                            modifier = Modifier.padding(top = 5.dp),
                                            horizontalArrangement = Arrangement.Center,
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // The name is drawn only when deviceDetail is present,
                                            // shortened by truncateNameIfGreaterThan20; the edit
                                            // image next to it is drawn either way.
                                            device.value.deviceDetail?.let {
                                                StandardText(
                                                    text = it.deviceName.truncateNameIfGreaterThan20(),
                                                    color = ColorPalette.onStatus,
                                                    textAlign = TextAlign.Start,
                                                    style = AppTypography.deviceName
                                                )
                                            }
                                            StandardImage(
                                                modifier = Modifier,
                                                painter = painterResource(R.drawable.ic_profile_edit),
                                            )
                                        }
                                        Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                                        Row(
                                            modifier = Modifier.wrapContentWidth(),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // A 10 dp icon chosen from the device's status, drawn
                                            // to the left of the status text.
                                            StandardImage(
                                                modifier = Modifier.size(10.dp),
                                                painter = painterResource(device.value.statusIcon),
                                                contentDescription = "",
                                            )
                                            Spacer(modifier = Modifier.padding(5.dp))
                                            StandardText(
                                                modifier = Modifier.align(Alignment.CenterVertically),
                                                text = device.value.statusText,
                                                color = ColorPalette.onStatus,
                                                style = AppTypography.status
                                            )
                                        }
                                    }

                                    // The summary is hidden only when statusText equals "Offline"
                                    // exactly. "Online" in any case maps to ONLINE, and every
                                    // other text, such as "Weak signal", maps to WEAK_SIGNAL.
                                    if (device.value.statusText != "Offline") {
                                        val state = if (device.value.statusText.equals("Online", true))
                                            ConnectionState.ONLINE else ConnectionState.WEAK_SIGNAL

                                        // A tap on the summary goes to onStatusClick, which turns
                                        // off the item animation and opens the connection status
                                        // route.
                                        StatusSummary(state, SummaryScreen.DEVICES) {
                                            onStatusClick(viewModel, onNavigate, navRoute, isInternetOutage)
                                        }
                                    }

                                    // Bottom gap of the scrolling header, before the sliding panel
                                    // starts.
                                    Spacer(modifier = Modifier.padding(20.dp))
                                }

                                // Sets the shared slide flag once after this layout enters
                                // composition; AnimatedVisibility below reads it for its
                                // visibility.
                                LaunchedEffect(true) {
                                    HomeAnimateState.isSlideFromBottom = true
                                }

                                // The { it } offset lambdas move the panel by its full height, so
                                // it slides in from below the bottom edge and leaves the same way,
                                // each over 400 ms.
                                AnimatedVisibility(
                                    visible = HomeAnimateState.isSlideFromBottom,
                                    enter = slideInVertically(animationSpec = tween(400)) { it },
                                    exit = slideOutVertically(animationSpec = tween(400)) { it }
                                ) {
                                    // White panel that fills what the header leaves and holds
                                    // details, profiles, the pause button and the close button, in
                                    // that order.
                                    Column(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .background(ColorPalette.surface)
                                    ) {
                                        // 25 dp side padding for the details and profile content
                                        // only; the buttons below set their own padding.
                                        Column(
                                            modifier = Modifier
                                                .padding(start = 25.dp, end = 25.dp)
                                                .fillMaxWidth()
                                        ) {
                                            Column {
                                                Spacer(modifier = Modifier.height(AppDimens.spacingLarge))
                                                // isDeviceAssigned picks the full detail map or the
                                                // basic one; both are built from the same
                                                // deviceDetail, which may be null.
                                                if (isDeviceAssigned) {
                                                    DetailList(viewModel.buildDetailMap(device.value.deviceDetail))
                                                } else {
                                                    DetailList(viewModel.buildBasicDetailMap(device.value.deviceDetail))
                                                }
                                            }
                                            Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))
                                            // The profile section exists only when WiFiUtils
                                            // reports profile management support.
                                            if (WiFiUtils().isProfileManagementSupported()) {
                                                // deviceType is lowercased, so "Stream" and "STREAM"
                                                // both match "stream" and hide the section; a null
                                                // type does not match, so a device without details
                                                // still shows it.
                                                val deviceType = device.value.deviceDetail?.cmaDevType?.lowercase()
                                                if (!deviceType.equals("stream")) {
                                                    // Profile content appears only after the assignment
                                                    // flag has been cleared and at least one profile has
                                                    // loaded; for example, an empty profile list keeps
                                                    // the title and loading text on screen.
                                                    if (!assignmentState.isDeviceAssignmentUpdated && profilesList.value.isNotEmpty()) {
                                                        // A device with a profileItem shows that profile's
                                                        // avatar and name; a device without one shows the
                                                        // change-profile link. Both rows call onProfileClick
                                                        // with the same arguments.
                                                        if (device.value.profileItem != null) {
                                                            StandardText(
                                                                text = stringResource(R.string.profiles),
                                                                color = ColorPalette.sectionTitle,
                                                                textAlign = TextAlign.Start,
                                                                style = AppTypography.sectionTitle
                                                            )
                                                            Spacer(modifier = Modifier.height(AppDimens.titleSpacing))
                                                            // Aligned to the start of the padded Column, with
                                                            // the same ripple-free click setup as the header.
                                                            Row(
                                                                modifier = Modifier
                                                                    .align(Alignment.Start)
                                                                    .composed {
                                                                        clickable(
                                                                            interactionSource = remember { MutableInteractionSource() },
                                                                            indication = null,
                                                                            enabled = true
                                                                        ) {
                                                                            viewModel.onProfileClick(mac, analyticsScope, onNavigate)
                                                                        }
                                                                    }
                                                            ) {
                                                                // getAvatarImage receives the profile's avatarId,
                                                                // which is null when profileItem is null.
                                                                Image(
                                                                    painter = painterResource(
                                                                        IconUtil().getAvatarImage(device.value.profileItem?.avatarId)
                                                                    ),
                                                                    contentDescription = "",
                                                                    modifier = Modifier.size(AppDimens.avatarSize)
                                                                )
                                                                Spacer(modifier = Modifier.width(AppDimens.spacingSmall))
                                                                // Falls back to an empty string when there is no
                                                                // profile name.
                                                                StandardText(
                                                                    modifier = Modifier.align(Alignment.CenterVertically),
                                                                    text = device.value.profileItem?.profile ?: "",
                                                                    textAlign = TextAlign.Center,
                                                                    style = AppTypography.profileName
                                                                )
                                                                Spacer(modifier = Modifier.width(AppDimens.spacingSmall))
                                                                Image(
                                                                    painter = painterResource(R.drawable.ic_edit_pencil),
                                                                    contentDescription = "",
                                                                    modifier = Modifier.align(Alignment.CenterVertically)
                                                                )
                                                            }
                                                        } else {
                                                            // Row shown for a device with no profile, inviting
                                                            // the user to pick one.
                                                            Row(
                                                                modifier = Modifier
                                                                    .align(Alignment.Start)
                                                                    .composed {
                                                                        clickable(
                                                                            interactionSource = remember { MutableInteractionSource() },
                                                                            indication = null,
                                                                            enabled = true
                                                                        ) {
                                                                            viewModel.onProfileClick(mac, analyticsScope, onNavigate)
                                                                        }
                                                                    }
                                                            ) {
                                                                StandardText(
                                                                    text = stringResource(R.string.device_detail_change_profile_link),
                                                                    color = ColorPalette.link,
                                                                    textAlign = TextAlign.Start,
                                                                    style = AppTypography.link
                                                                )
                                                                Spacer(modifier = Modifier.width(AppDimens.spacingSmall))
                                                                Image(
                                                                    painter = painterResource(R.drawable.ic_edit_pencil),
                                                                    contentDescription = "",
                                                                    modifier = Modifier.align(Alignment.CenterVertically)
                                                                )
                                                            }
                                                        }
                                                    } else {
                                                        // Loading state: the same section title, followed by
                                                        // loading text in place of the profile row.
                                                        StandardText(
                                                            text = stringResource(R.string.profiles),
                                                            color = ColorPalette.sectionTitle,
                                                            textAlign = TextAlign.Start,
                                                            style = AppTypography.sectionTitle
                                                        )
                                                        Spacer(modifier = Modifier.height(AppDimens.titleSpacing))
                                                        StandardText(
                                                            modifier = Modifier,
                                                            text = stringResource(R.string.devices_details_loading),
                                                            textAlign = TextAlign.Start,
                                                            style = AppTypography.body
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                        // weight(1f) takes the height left over in the panel,
                                        // pushing the pause and close buttons to the bottom.
                                        Spacer(modifier = Modifier.weight(1f))
                                        // The button is drawn only when WiFiUtils reports pause
                                        // support.
                                        if (WiFiUtils().isPauseSupported()) {
                                            // A paused device gets the primary Resume button,
                                            // wired to onPauseClick, which sends the profile pid.
                                            // An unpaused device gets the outlined Pause button,
                                            // wired to onPauseClickWithoutProfile, which sends pid
                                            // 0. Both pass the current isPaused value.
                                            if (device.value.isPaused) {
                                                standardButton(
                                                    text = stringResource(R.string.resume_internet),
                                                    modifier = Modifier.padding(start = 25.dp, end = 25.dp, bottom = 20.dp),
                                                    onClick = {
                                                        onPauseClick(viewModel, mac, device)
                                                    },
                                                )
                                            } else {
                                                // The border uses a 72 dp corner radius, so the
                                                // outline follows a pill shape around the button.
                                                SecondaryButton(
                                                    text = stringResource(R.string.pause_internet),
                                                    modifier = Modifier
                                                        .padding(start = 25.dp, end = 25.dp, bottom = 20.dp)
                                                        .border(2.dp, ColorPalette.outline, RoundedCornerShape(72.dp)),
                                                    onClick = {
                                                        onPauseClickWithoutProfile(viewModel, mac, device)
                                                    },
                                                )
                                            }
                                        }
                                        Spacer(modifier = Modifier.width(AppDimens.spacingLarge))
                                        // Fixed 128 dp area for the close button, followed by
                                        // navigationBarPadding so the button stays above the
                                        // system navigation bar.
                                        Column(
                                            modifier = Modifier
                                                .height(128.dp)
                                                .fillMaxWidth()
                                                .background(Color.Transparent),
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            // The close button and the system back gesture both go
                                            // through closeScreen, so both run the view model's
                                            // onClose with the route before the caller's onClose.
                                            CloseButton(
                                                modifier = Modifier.padding(AppDimens.spacingLarge),
                                                onClick = {
                                                    closeScreen(viewModel, navRoute, onClose)
                                                },
                                            )
                                            Spacer(modifier = Modifier.height(navigationBarPadding))
                                        }
                                    }
                                }

                                // Turns back handling on again once the Idle layout enters
                                // composition.
                                LaunchedEffect(true) {
                                    backEnabled.value = true
                                }
                            }
                        }
                    } else {
                        // The message follows the current pause state, a resume error for a paused
                        // device and a pause error otherwise; dismissing it clears showDialog,
                        // which brings the layout back.
                        InfoDialog(
                            { dismissDialog(showDialog) },
                            stringResource(if (device.value.isPaused) R.string.device_resume_error else R.string.device_pause_error),
                            stringResource(R.string.common_try_again_message)
                        )
                    }
                    // Routes back through closeScreen instead of the default back behaviour
                    // whenever backEnabled is true.
                    BackHandler(enabled = backEnabled.value) {
                        closeScreen(viewModel, navRoute, onClose)
                    }
                }
            }
        }
    }

    // ========================= STATE =========================

    // The screen's states as its pieces (NoRippleClickableModifier, closeOnStatusCheck, profileAnalytics) read them.
    fun getDevice(state: State<DeviceDetailState>): DeviceWithProfile = state.value.device

    /**
     * Returns the profile list held in the given state's current DeviceDetailState.
     */
    fun getProfiles(state: State<DeviceDetailState>): List<ProfileItem> = state.value.profiles

    /**
     * Unwraps the extender ConnectionState, which is a different type from the app.ui.components
     * ConnectionState used for StatusSummary.
     */
    fun getPingState(state: State<app.wifi.extender.ConnectionState>): app.wifi.extender.ConnectionState = state.value

    // ========================= HANDLERS =========================


    private fun onRefresh(viewModel: DeviceDetailViewModel) {
        // Refreshes without any analytics event, unlike onPullToRefresh.
        viewModel.onRefresh()
    }

    /**
     * The animation flags are set before onNavigate so they are already changed when the next
     * screen composes.
     */
    private fun onStatusClick(
        viewModel: DeviceDetailViewModel, onNavigate: (String) -> Unit, navRoute: String, isInternetOutage: Boolean
    ) {
        // Logic to navigate
        viewModel.getAnimationState().disableAnimation.value = true
        viewModel.setShowEnterAnimation(false)
        // The route is built as the ConnectionStatus route, the caller's route and the outage flag
        // joined by slashes; for example, navRoute "PROFILES" with no outage gives
        // "<route>/PROFILES/false".
        onNavigate(NavRoute.ConnectionStatus.route + "/" + navRoute + "/" + isInternetOutage)
    }


    /**
     * Sends pid 0 whether or not the device has a profile. The MAC goes through getMac and is
     * uppercased, and the duration is always "one_hour".
     */
    private fun onPauseClickWithoutProfile(
        viewModel: DeviceDetailViewModel, macAddress: String, deviceWithProfile: State<DeviceWithProfile>
    ) {
        // isPause carries the device's current paused state, and sourceDevice the whole current
        // DeviceWithProfile.
        viewModel.onEvent(
            UpdatePauseStatus(
                pid = 0,
                mac = getMac(macAddress)
                    .uppercase(),
                duration = "one_hour",
                isPause = deviceWithProfile.value.isPaused,
                sourceDevice = deviceWithProfile.value
            )
        )

    }

    private fun onPauseClick(
        viewModel: DeviceDetailViewModel, macAddress: String, deviceWithProfile: State<DeviceWithProfile>
    ) {
        // pid is the profile's pid when profileItem is present and 0 otherwise; a profile whose
        // pid is null also gives 0. The MAC and duration are prepared as in
        // onPauseClickWithoutProfile.
        viewModel.onEvent(
            UpdatePauseStatus(
                pid = if (deviceWithProfile.value.profileItem != null) deviceWithProfile.value.profileItem?.pid ?: 0 else 0,
                mac = getMac(macAddress)
                    .uppercase(), duration = "one_hour",
                isPause = deviceWithProfile.value.isPaused,
                sourceDevice = deviceWithProfile.value
            )
        )

    }

    /**
     * Both steps run in one coroutine, so the caller's onClose runs only after
     * viewModel.onClose(navRoute) returns.
     */
    private fun closeScreen(viewModel: DeviceDetailViewModel, navRoute: String, onClose: () -> Unit) {
        // viewModelScope on the Main dispatcher keeps the coroutine running even if Render leaves
        // composition, and onClose stays on the main thread.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.onClose(navRoute)
            onClose()
        }
    }


    /**
     * Clears the flag so the Idle branch draws the layout again.
     */
    private fun dismissDialog(showDialog: MutableState<Boolean>) {
        showDialog.value = false
    }

    // ========================= EFFECTS =========================


    private fun onPullToRefresh(screenName: String, viewModel: DeviceDetailViewModel) {
        // The event is logged under the screen name passed in as screenName before the refresh
        // starts.
        CMAAnalytics.logEvent(screenName, "PullToRefresh")
        viewModel.onRefresh()
    }

    /**
     * The returned DisposableEffectResult is used as the DisposableEffect's cleanup, so the effect
     * body only needs to call this function.
     */
    private fun observeLifecycle(
        lifecycleOwner: LifecycleOwner, viewModel: DeviceDetailViewModel
    ): DisposableEffectResult {
        // The observer forwards every event to onLifecycleEvent, which filters out the ones it
        // does not handle.
        val observer = LifecycleEventObserver { _, event ->
            onLifecycleEvent(viewModel, event)
        }

        // If the lifecycle is already past some states, adding the observer delivers those events
        // to it right away, as LifecycleRegistry does.
        lifecycleOwner.lifecycle.addObserver(observer)
        // dispose removes the same observer instance that was added, so no events reach the view
        // model after the effect ends.
        return object : DisposableEffectResult {
            override fun dispose() {
                lifecycleOwner.lifecycle.removeObserver(observer)

            }
        }
    }

    private fun onLifecycleEvent(
        viewModel: DeviceDetailViewModel, event: Lifecycle.Event
    ) {
        when (event) {
            // Only ON_STOP is acted on: the view model's onStop runs and the event is logged under
            // the "PReview" tag, while every other event is ignored.
            Lifecycle.Event.ON_STOP -> {
                viewModel.onStop()
                Timber.tag("PReview").i("NetworkPointDetail : %s ", event)
            }

            else -> {

            }
        }
    }
}
