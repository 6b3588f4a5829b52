/*
 * Builds the device-assignment screens for a profile with Jetpack Compose. Which devices are
 * selected is kept only in the view model's selectedDevices collection: tapping a row or checkbox
 * adds the device if it is absent and removes it if present. Screen opens a list of every device
 * once a bottom sheet collapses, and reacts to the view model's result and navigation flows.
 * Render first plays an avatar intro animation while a global flag is set, then shows a collapsing
 * layout with header, grouped device cards and bottom buttons. Every exit checks source:
 * "PROFILES" goes back through the back dispatcher, while any other value navigates to a route
 * built from profileId, the encoded name, avatarId and source.
 */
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
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.data.local.model.getStatusIcon
import com.zentano.cma.core.data.local.model.getStatusText
import com.zentano.cma.core.util.IconUtil
import com.zentano.cma.feature_myaccount.data.model.profile_pause.encodeProfileName
import app.ui.components.StandardText
import app.ui.components.BaseScreen
import app.ui.components.CollapsingLayout
import app.ui.components.FadeOverlay
import app.ui.components.MessageScreen
import app.ui.components.PrimaryButton
import app.ui.components.SaveDialog
import app.ui.components.SaveDialogState
import app.ui.components.SecondaryButton
import app.ui.components.ColorMode
import app.ui.components.BaseContainer
import app.navigation.Screen
import state.AssignDevicesEvent
import state.AssignDevicesUiState
import app.ui.UiText
import app.ui.asString
import status.PauseStatus
import app.theme.AppDimens.avatarSize as AvatarSize
import app.theme.ColorPalette.backgroundColor as BackgroundColor
import app.theme.ColorPalette.borderColor as BorderColor
import app.theme.AppDimens.bottomSpacing as BottomSpacing
import app.theme.ColorPalette.dividerColor as DividerColor
import app.theme.ColorPalette.background as EmptyBackgroundColor
import app.theme.AppDimens.horizontalPadding as HorizontalPadding
import app.theme.ColorPalette.label as LabelColor
import app.theme.ColorPalette.navigationBar as NavigationBarColor
import app.theme.ColorPalette.selectedBorder as SelectedBorderColor
import app.theme.AppDimens.paddingSmall as SmallPadding
import app.theme.ColorPalette.surface as SurfaceColor
import app.theme.TextStyles
import app.theme.AppDimens.spaceTiny as TinySpacing
import app.theme.AppDimens.verticalPadding as VerticalPadding
import app.theme.appTypography
import com.zentano.cma.R
import androidx.compose.foundation.border
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography

/**
 * The composables and helpers are members of one object, so callers use BrataVio.Screen and
 * BrataVio.Render, and BottomButtons and logAssignScreen stay private to it.
 */
object BrataVio {

    /**
     * The view model defaults to viewModel(), not hiltViewModel() as in Render. index is passed to
     * initBrataVio once, from the first keyed-on-true effect.
     */
    @Composable
    fun Screen(
        onNavigate: (String) -> Unit,
        viewModel: BrataVioViewModel = viewModel(),
        index: Int
    ) {
        // Remembered state, so it keeps its value across recompositions. It holds the screen name
        // only after the first effect below assigns it, and the lambdas read it when they run.
        var screenName by remember { mutableStateOf("") }
        var isAnimComplete by remember { mutableStateOf(false) }
        // isSheetVisible and the picker flag both flip whenever the sheet's expanded flag is false
        // when their effects run. If the sheet starts collapsed, both become true after the first
        // composition. A later expand followed by a collapse flips them back to false.
        var isSheetVisible by remember { mutableStateOf(false) }
        var isSearchDevicesPickerOpen by remember { mutableStateOf(false) }
        // Becomes true one second after the first composition.
        var isProfileAdded by remember { mutableStateOf(false) }
        // Only the navigation handler in the first effect writes this, setting it false just
        // before it calls onNavigate.
        var showConfirmDialog by remember { mutableStateOf(false) }
        val sheetState = remember { ExtendedBottomSheetState() }

        // The remembered loading state chooses which of the two effects below is in the
        // composition. The isLoading argument of each checkbox also comes from it.
        val apiState = remember { ApiState() }

        // The two effects sit at different call sites. When isLoading changes, the effect leaving
        // the composition is cancelled and the other one is launched. While loading, the sheet is
        // expanded. When loading ends, the expanded, dragging and swipe flags are cleared.
        if (apiState.isLoading)
            LaunchedEffect(apiState.isLoading) {
                // Effects run after the composition is applied, so the flag is read again here
                // instead of trusting the branch that placed this effect.
                if (apiState.isLoading)
                    sheetState.isExpanded = true
            }
        else
            LaunchedEffect(apiState.isLoading) {
                // Reset the sheet and the pending request
                if (sheetState.isExpanded)
                    // Each flag is written only when it is currently true, so flags that are
                    // already false are left as they are.
                    sheetState.isExpanded = false
                if (sheetState.isDragging)
                    sheetState.isDragging = false
                if (sheetState.isSwipeEnabled)
                    sheetState.isSwipeEnabled = false
                if (apiState.isLoading)
                    apiState.isLoading = false
            }

        // Keyed on true, so this runs once per entry into the composition. It sets the analytics
        // screen name that the click lambdas read later, logs the screen, and then initialises the
        // view model with index.
        LaunchedEffect(true) {
            screenName = "profiles_addperson_assigndevices"
            CMAAnalytics.logScreen("profiles_addperson_assigndevices")
            viewModel.initBrataVio(index)
            // collect suspends this coroutine for as long as the flow stays active. A Cancelled
            // result marks the sheet as dragging. An Empty result logs a failure screen and
            // enables swiping. Every other result is ignored.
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
                if (event is UiEvent.NavigateTo) {
                    showConfirmDialog = false
                    onNavigate(event.route)
                }
            }
        }

        LaunchedEffect(true) {
            isAnimComplete = true
        }

        LaunchedEffect(true) {
            delay(1000) // Wait for animations
            isProfileAdded = true
        }

        // Keyed on the expanded flag, so this runs on the first composition and again on every
        // change of that flag.
        LaunchedEffect(sheetState.isExpanded) {
            if (!sheetState.isExpanded)
                isSheetVisible = !isSheetVisible
        }

        // If the expanded flag changes during the 500 ms wait, this coroutine is cancelled and
        // started again. Only the value that holds for the whole wait toggles the picker, so the
        // list opens after the sheet has settled.
        LaunchedEffect(sheetState.isExpanded) {
            delay(500)
            if (!sheetState.isExpanded)
                isSearchDevicesPickerOpen = !isSearchDevicesPickerOpen
        }

        // safeDrawingPadding keeps the content clear of system bars and cutouts. The inner Column
        // scrolls vertically so a long device list stays reachable.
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
                // Read again on every recomposition, so the rows follow whatever list the view
                // model exposes at that moment.
                val devices = viewModel.allDevices
                // The list appears over 1000 ms by fading in and expanding, and leaves over 400 ms
                // by fading out and shrinking.
                AnimatedVisibility(
                    visible = isSearchDevicesPickerOpen,
                    enter = fadeIn(tween(1000)) + expandVertically(tween(1000)),
                    exit = fadeOut(tween(400)) + shrinkVertically(tween(400))
                ) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // The loop runs over indices, so each row's click lambda captures its own
                        // position and looks the device up in devices when it runs.
                        for (position in devices.indices) {
                            // Each row has three anchors: a round icon at the start, the name in
                            // the middle and a checkbox at the end.
                            ConstraintLayout(
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                val (startRef, centerRef, endRef) = createRefs()

                                Box(
                                    modifier = Modifier
                                        .constrainAs(startRef) {
                                            top.linkTo(parent.top, spacingExtraSmall)
                                            start.linkTo(parent.start)
                                            bottom.linkTo(parent.bottom, spacingExtraSmall)
                                            // The icon box is a fixed iconSizeMedium square. It is
                                            // clipped to a circle and then padded by 8 dp, which
                                            // leaves room around the icon inside the
                                            // primary-colour disc.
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
                                        end.linkTo(endRef.start, spacingSmall)
                                        // fillToConstraints stretches the name across exactly the
                                        // space between the icon's end and the checkbox's start,
                                        // each with a spacingSmall gap. wrapContent height lets a
                                        // long name take several lines.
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
                                        // The checkbox box is a spacingMedium square pinned to the
                                        // parent's end.
                                        width = Dimension.value(spacingMedium)
                                        height = Dimension.value(spacingMedium)
                                    }
                                ) {
                                    // isSelected is worked out again on each recomposition from
                                    // membership in selectedDevices. The click guard checks the
                                    // sheet's loading flag, while the isLoading argument passes
                                    // the api state's flag.
                                    CircleCheckbox(
                                        isSelected = viewModel.selectedDevices.contains(
                                            devices[position]
                                        ),
                                        viewModel = viewModel,
                                        onClick = {
                                            CMAAnalytics.logAction(screenName, "onselect:: CircleCheckbox")
                                            if (!sheetState.isLoading) {
                                                // Toggles membership: a device that is absent is
                                                // added, and one that is present is removed. A
                                                // second tap therefore undoes the first.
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


    /**
     * Every parameter has a default, so a call with no arguments runs with profile 0, an empty
     * name, avatar 0 and the "PROFILES" source. In that case every exit goes back instead of
     * navigating forward.
     */
    @Composable
    fun Render(
        viewModel: BrataVioViewModel = hiltViewModel(),
        profileId: Int = 0,
        profileName: String = "",
        avatarId: Int = 0,
        source: String = "PROFILES",
        onNavigate: (String) -> Unit = {}
    ) {
        // This is null when no back-dispatcher owner is provided. Every back call below uses a
        // safe call, so it then does nothing.
        val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        var started by remember { mutableStateOf(false) }
        var showNoDevicesWarning by remember { mutableStateOf(false) }
        // Read on each recomposition and handed to BottomButtons, whose isSaved check hides the
        // save and skip row.
        val uiState = viewModel.uiState.value
        val saveDialogState = remember { SaveDialogState() }
        // profileNode is collected as state, so the layout recomposes on every new node. While it
        // is null, the container below draws nothing.
        val profileNode by viewModel.profileNode.collectAsState()
        // Runs on every recomposition and sets the title from the default error string resource.
        viewModel.setTitle(UiText.StringResource(R.string.profile_pause_error_default).asString())
        // When the view model reports a save, the save dialog is hidden. The effect is keyed on
        // isSaved, so it runs again each time that flag changes.
        LaunchedEffect(uiState.isSaved) {
            if (uiState.isSaved) {
                saveDialogState.visible = false
            }
        }
        // A plain local, not remembered, so it is set to this value again on every recomposition.
        // It is the name used for the screen and action analytics below.
        var screenName = "profiles_addperson_assigndevices"
        // Offset reported by the collapsing layout, handed to the bottom buttons
        var footerOffset by remember { mutableIntStateOf(0) }
        // Runs once on entry and makes sure the save dialog starts hidden.
        LaunchedEffect(true) {
            saveDialogState.visible = false
        }
        // Logs the screen once on entry and marks the screen as started.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen(screenName)
            started = true
        }
        val pauseStatus by viewModel.pauseStatus.collectAsState()
        var isRendered by remember { mutableStateOf(false) }
        var showName by remember { mutableStateOf(false) }
        var isListShown by remember { mutableStateOf(false) }
        var collapsed by remember { mutableStateOf(false) }
        val statusAlpha by animateFloatAsState(1f, tween(150))
        saveDialogState.completed

        // The view model supplies the loading flag and banner for BaseScreen. The banner's dismiss
        // and action callbacks go straight to the view model.
        BaseScreen(
            modifier = Modifier.background(BackgroundColor),
            isLoading = viewModel.isLoading.value,
            banner = viewModel.banner.value,
            onBannerDismiss = { viewModel.dismissBanner() },
            onBannerAction = { viewModel.onBannerAction() }
        ) {
            LaunchedEffect(true) {
                isRendered = true
            }
            // While the save dialog has not completed, the selection UI is shown. Once it
            // completes, the whole body is replaced by the message screen in the else branch.
            if (!saveDialogState.completed) {
                BaseContainer(
                    backgroundColor = BackgroundColor,
                    edgeColor = NavigationBarColor,
                    colorMode = if (viewModel.isLightStatusBar) ColorMode.COLOR_LIGHT else ColorMode.COLOR_DARK
                ) {
                    // let skips everything when the node is null. A node without a profileItem
                    // gets the empty background column instead.
                    profileNode?.let { node ->
                        if (node.profileItem != null) {
                            // This global flag chooses the intro animation. It is cleared by the
                            // avatar-size animation's finished listener, and the next
                            // recomposition then takes the collapsing-layout branch.
                            if (HomeAnimateState.assignDeviceAnimate) {
                                // Setting collapsed after the first frame starts both size and
                                // position animations from their expanded values.
                                LaunchedEffect(true) {
                                    collapsed = true
                                }
                                // Loads the avatar's profilePauseOnline raw Lottie resource. The
                                // composition stays null until loading finishes.
                                val composition by rememberLottieComposition(
                                    LottieCompositionSpec.RawRes(IconUtil().getAvatar(avatarId).profilePauseOnline)
                                )
                                // The clip spec has both bounds at 1f, so the single iteration
                                // holds the animation at its final frame.
                                val progress by animateLottieCompositionAsState(
                                    composition,
                                    isPlaying = true,
                                    clipSpec = LottieClipSpec.Progress(1f, 1f),
                                    iterations = 1
                                )
                                // Plays the avatar animation and shrinks it towards the header
                                Column(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(BackgroundColor)
                                ) {
                                    // Starts at 135 dp, because collapsed is false on the first
                                    // composition, and shrinks to 80 dp. The move takes 300 ms
                                    // after a 300 ms delay. Only the end of this animation clears
                                    // the global flag.
                                    val avatarSize by animateDpAsState(
                                        targetValue = (if (collapsed) 80 else 135).dp,
                                        animationSpec = tween(300, 300, FastOutSlowInEasing),
                                        finishedListener = {
                                            HomeAnimateState.assignDeviceAnimate = false
                                        }
                                    )
                                    val screenHeightDp = LocalConfiguration.current.screenHeightDp
                                    // Centres the avatar roughly vertically. For an 800 dp screen
                                    // this is 800 / 2 - 75 = 325 dp. A height of zero or less
                                    // gives 0 dp.
                                    val centeredTop = (if (screenHeightDp <= 0) 0 else screenHeightDp / 2 - 75).dp
                                    // Runs on the same 300 ms delay and duration as the size, so
                                    // the avatar rises to 30 dp from the top while it shrinks.
                                    val topPadding by animateDpAsState(
                                        targetValue = if (collapsed) 30.dp else centeredTop,
                                        animationSpec = tween(300, 300, FastOutSlowInEasing)
                                    )
                                    Column(modifier = Modifier.fillMaxSize()) {
                                        Column(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(top = topPadding),
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            // The Lottie view fills a box whose side is the
                                            // animated avatar size.
                                            Column(modifier = Modifier.size(avatarSize)) {
                                                LottieAnimation(
                                                    composition,
                                                    progress = { progress },
                                                    modifier = Modifier.fillMaxSize()
                                                )
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The collapsing layout takes header, list and footer slots. Its
                                // reported offset is stored in footerOffset, and BottomButtons
                                // uses that to pick a fade overlay.
                                CollapsingLayout(
                                    topContent = {
                                        Column(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .background(BackgroundColor),
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Box(
                                                modifier = Modifier
                                                    .padding(top = VerticalPadding)
                                                    .size(AvatarSize),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                // The static avatar drawable replaces the Lottie
                                                // animation once the intro has finished.
                                                val imageOnWhite = IconUtil().getAvatar(avatarId).imageOnWhite
                                                Image(
                                                    painterResource(imageOnWhite),
                                                    "Profile image",
                                                    Modifier
                                                        .size(AvatarSize)
                                                        .align(Alignment.Center)
                                                )
                                            }
                                            // Setting this after the first frame means the name
                                            // fades in over 300 ms with linear easing, instead of
                                            // appearing at once.
                                            LaunchedEffect(true) {
                                                showName = true
                                            }
                                            AnimatedVisibility(
                                                visible = showName,
                                                enter = fadeIn(tween(300, easing = LinearEasing))
                                            ) {
                                                Row(
                                                    modifier = Modifier.padding(top = SmallPadding),
                                                    verticalAlignment = Alignment.CenterVertically
                                                ) {
                                                    StandardText(
                                                        text = profileName,
                                                        color = LabelColor,
                                                        style = appTypography.heading
                                                    )
                                                }
                                            }
                                            val nodeDevices = node.nodeDevices
                                            // The status row shows only when the node has at least
                                            // one device, the status is not loading and the pause
                                            // status is Loaded. It fades in over 50 ms after a 50
                                            // ms delay.
                                            AnimatedVisibility(
                                                visible = !nodeDevices.isNullOrEmpty() &&
                                                    !viewModel.isStatusLoading.value &&
                                                    pauseStatus == PauseStatus.Loaded,
                                                enter = fadeIn(tween(50, 50, LinearEasing))
                                            ) {
                                                Row(
                                                    modifier = Modifier.padding(top = SmallPadding),
                                                    verticalAlignment = Alignment.CenterVertically
                                                ) {
                                                    // The icon and text come from extension functions
                                                    // called on the collected node. The icon is drawn as
                                                    // a SmallPadding square.
                                                    Image(
                                                        painterResource(profileNode.getStatusIcon()),
                                                        "blueBackground",
                                                        Modifier
                                                            .width(SmallPadding)
                                                            .height(SmallPadding)
                                                    )
                                                    // Padding of 5 dp on every side of an empty spacer
                                                    // gives a 10 dp gap before the status text.
                                                    Spacer(modifier = Modifier.padding(5.dp))
                                                    // statusAlpha animates toward a fixed 1f, so the
                                                    // text is drawn at full opacity.
                                                    StandardText(
                                                        modifier = Modifier.alpha(statusAlpha),
                                                        text = profileNode.getStatusText(),
                                                        color = LabelColor,
                                                        style = TextStyles.caption
                                                    )
                                                }
                                            }
                                            Spacer(modifier = Modifier.height(VerticalPadding))
                                        }
                                    },
                                    mainContent = {
                                        LaunchedEffect(true) {
                                            isListShown = true
                                        }
                                        Card(
                                            modifier = Modifier
                                                .padding(bottom = 60.dp)
                                                .background(BackgroundColor),
                                            shape = RoundedCornerShape(
                                                topStart = SmallPadding,
                                                topEnd = SmallPadding,
                                                bottomEnd = 0.dp,
                                                bottomStart = 0.dp
                                            ),
                                            elevation = 2.dp
                                        ) {
                                            Column(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .background(SurfaceColor)
                                                    .padding(
                                                        start = HorizontalPadding,
                                                        top = HorizontalPadding,
                                                        end = HorizontalPadding
                                                    ),
                                                horizontalAlignment = Alignment.Start
                                            ) {
                                                // Set by the save handler when nothing is selected
                                                // and nothing is assigned. While it is true, the
                                                // save dialog is hidden during composition and the
                                                // warning row is drawn above the title.
                                                if (showNoDevicesWarning) {
                                                    saveDialogState.visible = false
                                                    SelectOneDevice()
                                                }
                                                val profileItem = profileNode?.profileItem
                                                // A master profile gets its own title. Any other
                                                // case, including a missing profileItem, uses the
                                                // general title with the "xx_profile_name"
                                                // placeholder replaced by the profile name.
                                                if (profileItem?.masterBit == true) {
                                                    StandardText(
                                                        text = stringResource(R.string.profile_add_devices_master_title),
                                                        textAlign = TextAlign.Start,
                                                        style = TextStyles.title
                                                    )
                                                } else {
                                                    StandardText(
                                                        text = stringResource(R.string.profile_add_devices_title).replace(
                                                            "xx_profile_name",
                                                            profileName
                                                        ),
                                                        textAlign = TextAlign.Start,
                                                        style = TextStyles.title
                                                    )
                                                }
                                                Spacer(modifier = Modifier.height(VerticalPadding))
                                                // Each entry is destructured into a group title and
                                                // its devices. A group with no devices is skipped
                                                // entirely, title included.
                                                if (viewModel.nodeDevices.isNotEmpty()) {
                                                    for (nodeDevices in viewModel.nodeDevices) {
                                                        val (title, devices) = nodeDevices
                                                        if (devices.isNotEmpty()) {
                                                            Column(modifier = Modifier.background(SurfaceColor)) {
                                                                StandardText(
                                                                    text = title,
                                                                    style = TextStyles.subtitle
                                                                )
                                                                Spacer(modifier = Modifier.size(TinySpacing))
                                                                Divider(
                                                                    Modifier.fillMaxWidth(),
                                                                    DividerColor,
                                                                    1.dp
                                                                )
                                                                Spacer(modifier = Modifier.size(SmallPadding))
                                                            }
                                                            // One card per device in the group. A card shows its
                                                            // selection through its border: 2 dp in the selected
                                                            // colour, otherwise 1 dp in the plain border colour.
                                                            for (index in devices.indices) {
                                                                Card(
                                                                    modifier = Modifier
                                                                        .fillMaxWidth()
                                                                        .padding(top = SmallPadding, bottom = SmallPadding)
                                                                        .clickable(
                                                                            interactionSource = remember { MutableInteractionSource() },
                                                                            indication = null
                                                                        ) {
                                                                            // Taps are ignored while the save dialog is visible,
                                                                            // so the selection cannot change under an open
                                                                            // dialog. indication null removes the ripple.
                                                                            if (!saveDialogState.visible) {
                                                                                CMAAnalytics.logAction(
                                                                                    screenName,
                                                                                    "onselect:: item"
                                                                                )
                                                                                // Same toggle as in Screen: an absent device is
                                                                                // added and a present one is removed.
                                                                                if (!viewModel.selectedDevices.contains(devices[index])) {
                                                                                    viewModel.selectedDevices.add(devices[index])
                                                                                } else {
                                                                                    viewModel.selectedDevices.remove(devices[index])
                                                                                }
                                                                            }
                                                                        },
                                                                    shape = RoundedCornerShape(20.dp),
                                                                    border = if (viewModel.selectedDevices.contains(devices[index])) {
                                                                        BorderStroke(2.dp, SelectedBorderColor)
                                                                    } else {
                                                                        BorderStroke(1.dp, BorderColor)
                                                                    }
                                                                ) {
                                                                    ConstraintLayout(
                                                                        modifier = Modifier
                                                                            .fillMaxWidth()
                                                                            .padding(
                                                                                start = HorizontalPadding,
                                                                                top = TinySpacing,
                                                                                end = SmallPadding,
                                                                                bottom = TinySpacing
                                                                            )
                                                                    ) {
                                                                        // A single reference pins the name to the start and
                                                                        // centres it vertically inside the card.
                                                                        val deviceName = createRef()
                                                                        StandardText(
                                                                            modifier = Modifier.constrainAs(deviceName) {
                                                                                start.linkTo(parent.start)
                                                                                top.linkTo(parent.top)
                                                                                bottom.linkTo(parent.bottom)
                                                                            },
                                                                            text = devices[index].name
                                                                        )
                                                                    }
                                                                }
                                                            }
                                                            Spacer(modifier = Modifier.size(20.dp))
                                                        }
                                                    }
                                                }
                                                Spacer(modifier = Modifier.size(BottomSpacing))
                                            }
                                        }
                                    },
                                    bottomContent = {
                                        Box(
                                            modifier = Modifier.fillMaxSize(),
                                            contentAlignment = Alignment.BottomCenter
                                        ) {
                                            // The save, skip and confirm callbacks hold all of
                                            // this screen's branching on source. BottomButtons
                                            // only wires them to its buttons and dialog.
                                            BottomButtons(
                                                source,
                                                saveDialogState,
                                                uiState,
                                                onSave = {
                                                    if (viewModel.selectedDevices.size > 0) {
                                                        // A null masterBit is logged as a household profile,
                                                        // the same as false.
                                                        logAssignScreen(profileNode?.profileItem?.masterBit)
                                                        viewModel.assignDevices(profileId)
                                                        showNoDevicesWarning = false
                                                    } else if (source == "PROFILES") {
                                                        var noDevices = false
                                                        if (viewModel.assignedDevices.isEmpty()) {
                                                            noDevices = true
                                                        } else {
                                                            viewModel.assignDevices(profileId)
                                                        }
                                                        showNoDevicesWarning = noDevices
                                                    } else {
                                                        onNavigate(
                                                            Screen.AddProfileNext.route + "/" + profileId + "/" +
                                                                encodeProfileName(profileName) + "/" + avatarId + "/" + source
                                                        )
                                                    }
                                                },
                                                onSkip = {
                                                    if (source == "PROFILES") {
                                                        onBackPressedDispatcher?.onBackPressed()
                                                    } else {
                                                        onNavigate(
                                                            Screen.AddProfileNext.route + "/" + profileId + "/" +
                                                                encodeProfileName(profileName) + "/" + avatarId + "/" + source
                                                        )
                                                    }
                                                },
                                                onPopupConfirm = {
                                                    viewModel.onEvent(AssignDevicesEvent.Confirmed)
                                                    if (source == "PROFILES") {
                                                        onBackPressedDispatcher?.onBackPressed()
                                                    } else {
                                                        onNavigate(
                                                            Screen.AddProfileDone.route + "/" + profileId + "/" +
                                                                encodeProfileName(profileName) + "/" + avatarId + "/" + source
                                                        )
                                                    }
                                                },
                                                offset = footerOffset
                                            )
                                        }
                                    },
                                    modifier = Modifier,
                                    onOffsetChanged = { footerOffset = it }
                                )
                            }
                        } else {
                            // Shown when the node exists but has no profileItem: an empty column
                            // filled with the empty-state background.
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(EmptyBackgroundColor)
                            ) {
                            }
                        }
                    }
                }
            } else {
                BaseContainer(
                    modifier = Modifier.background(SurfaceColor),
                    colorMode = ColorMode.COLOR_LIGHT
                ) {
                    // The message screen's action mirrors the confirm path. A source other than
                    // "PROFILES" goes to the AddProfileDone route, and the profiles flow goes
                    // back.
                    MessageScreen(
                        {
                            if (source != "PROFILES") {
                                onNavigate(
                                    Screen.AddProfileDone.route + "/" + profileId + "/" +
                                        encodeProfileName(profileName) + "/" + avatarId + "/" + source
                                )
                            } else {
                                onBackPressedDispatcher?.onBackPressed()
                            }
                        },
                        stringResource(R.string.profile_pause_error_default),
                        stringResource(R.string.profile_pause_error_button)
                    )
                }
            }
        }
        // With enabled set to false this handler does not take back presses. They go to other
        // handlers, and setBackPressed is not called from here.
        BackHandler(enabled = false) {
            viewModel.setBackPressed(true)
        }
    }

    /**
     * Draws a fade overlay, a row holding the save dialog, and, until the view model reports a
     * save, the primary and secondary buttons.
     */
    @Composable
    private fun BottomButtons(
        source: String,
        saveDialogState: SaveDialogState,
        uiState: AssignDevicesUiState,
        onSave: () -> Unit,
        onSkip: () -> Unit,
        onPopupConfirm: () -> Unit,
        offset: Int = 0
    ) {
        // At an offset of 60 or less the overlay is called with two extra zero values; above that
        // it gets only the height. For example 40 uses the first form and 61 the second.
        if (offset <= 60) {
            FadeOverlay(120.dp, 0.dp, 0.dp)
        } else {
            FadeOverlay(120.dp)
        }
        Row(
            modifier = Modifier
                .background(SurfaceColor)
                .fillMaxWidth()
                .padding(
                    start = HorizontalPadding,
                    top = VerticalPadding,
                    end = HorizontalPadding,
                    bottom = VerticalPadding
                )
        ) {
            // Confirming hides the dialog before calling onPopupConfirm. Dismiss and cancel are
            // empty, so they change nothing here.
            SaveDialog(
                state = saveDialogState,
                onDismiss = {},
                onConfirm = {
                    saveDialogState.visible = false
                    onPopupConfirm()
                },
                onCancel = {}
            )
        }
        // Hidden once isSaved is true, which leaves only the overlay and dialog row.
        if (!uiState.isSaved) {
            Row(
                modifier = Modifier
                    .background(SurfaceColor)
                    .fillMaxWidth()
                    .padding(
                        start = HorizontalPadding,
                        top = VerticalPadding,
                        end = HorizontalPadding,
                        bottom = VerticalPadding
                    )
            ) {
                // Both buttons carry weight 1f, so the row shares its width between them around
                // the spacer. The labels switch between the common save/cancel strings for
                // "PROFILES" and the add-devices save/skip strings for other sources.
                PrimaryButton(
                    Modifier
                        .width(160.dp)
                        .weight(1f),
                    stringResource(if (source == "PROFILES") R.string.common_save_button else R.string.profile_add_devices_save)
                ) {
                    // The dialog is made visible before onSave runs. If onSave shows the
                    // no-devices warning, the warning branch hides the dialog again during the
                    // next composition.
                    saveDialogState.visible = true
                    onSave()
                }
                Spacer(modifier = Modifier.width(HorizontalPadding))
                SecondaryButton(
                    Modifier
                        .width(160.dp)
                        .weight(1f),
                    stringResource(if (source == "PROFILES") R.string.common_cancel_button else R.string.profile_add_devices_skip)
                ) {
                    onSkip()
                }
            }
        }
    }

    /**
     * Only an explicit true logs the master-profile screen and returns early. false and null both
     * fall through to the household-profile screen.
     */
    private fun logAssignScreen(isMaster: Boolean?) {
        if (isMaster == true) {
            CMAAnalytics.logScreen("profiles_assigndevices_masterprofile")
            return
        }
        CMAAnalytics.logScreen("profiles_assigndevices_householdprofile")
    }
}

/**
 * Draws a bordered warning row with an icon and the select-one-device text, then a spacer. Both
 * are emitted into the caller's Column, so the spacer stacks below the row.
 */
@Composable
fun SelectOneDevice() {
    Row(
        Modifier
            .border(1.dp, ColorPalette.borderColor, RoundedCornerShape(AppDimens.contentPadding))
            .fillMaxWidth()
    ) {
        // The icon is padded on the start, top and bottom but not the end. The spacer after it
        // sets the gap to the text.
        Image(
            painter = painterResource(id = R.drawable.icon_attach_legacy_device),
            contentDescription = "",
            modifier = Modifier.padding(start = AppDimens.contentPadding,
                top = AppDimens.contentPadding,
                bottom = AppDimens.contentPadding)
        )
        Spacer(
            modifier = Modifier
                .width(AppDimens.iconTextSpacing)
        )
        // The text gets the same top and bottom padding as the icon, so both sit at the same
        // height inside the border.
        Text(
            text = stringResource(R.string.select_one_device),
            modifier = Modifier.padding(
                top = AppDimens.contentPadding,
                bottom = AppDimens.contentPadding),
            color = ColorPalette.surfaceVariant,
            style = Typography.textStyle2
        )
    }
    Spacer(
        modifier = Modifier
            .height(AppDimens.rowBottomSpacing)
    )
}
