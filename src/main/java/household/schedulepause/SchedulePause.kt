/*
 * Builds a Compose screen for scheduling a pause on one profile, which it loads by pid through a
 * view model scoped to MainActivity. The header shows the profile's avatar and status, a popup
 * holds two pause time cards, and a bottom area holds the actions. The shared
 * HomeAnimateState.isBottomSheetVisible flag ties these together. BottomSheetHost sets it after a
 * delay, and both the bottom area's slide animation and the popup read it. The screen background
 * changes with the profile's status, and the bottom area changes with the ui state's loading flag.
 */
package household.schedulepause

import com.zentano.cma.feature_myaccount.R
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.data.local.model.getProfileStatus
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.IconUtil
import app.ui.components.ActionBottomSheet
import app.ui.components.StandardText
import app.ui.components.BottomSheetState
import app.ui.components.PrimaryButton
import app.ui.components.HeaderPopupLayout
import app.ui.components.SecondaryButton
import app.ui.components.PauseTimeCard
import app.ui.components.SyncState
import app.ui.components.SectionHeader
import kotlinx.coroutines.delay
import state.SchedulePauseAction
import state.SchedulePauseUiState
import app.theme.ColorPalette.cardBackground as ActiveBackground
import app.theme.AppTextStyles
import app.theme.ColorPalette.avatarBackground as AvatarBackground
import app.theme.AppDimens.avatarSize as AvatarSize
import app.theme.AppDimens.bottomSpacing as BottomSpacing
import app.theme.AppDimens.horizontalSpacing as HorizontalSpacing
import app.theme.ColorPalette.pausedBackground as PausedBackground
import app.theme.AppDimens.smallSpacing as SmallSpacing
import app.theme.ColorPalette.surface as SurfaceColor
import app.theme.ColorPalette.textPrimary as TextPrimary
import app.theme.AppDimens.verticalSpacing as VerticalSpacing
import app.theme.appTypography
import widgets.AnimatedPopup

/**
 * Hosts the bottom action area inside the caller's Column. It takes the ColumnScope as a parameter
 * because the AnimatedVisibility it calls is the ColumnScope extension, which this top-level
 * function could not reach otherwise.
 */
@Composable
fun BottomSheetHost(
    scope: ColumnScope,
    editState: SchedulePauseUiState,
    bottomSheetState: BottomSheetState,
    viewModel: SchedulePauseViewModel,
    backDispatcher: OnBackPressedDispatcher?
) {
    var bottomSheetVisible by remember { mutableStateOf(false) }
    // Reveal the bottom sheet shortly after the screen appears
    LaunchedEffect(0) {
        delay(500)
        // The animation below and the popup in SchedulePause read this shared flag, not the local
        // variable.
        HomeAnimateState.isBottomSheetVisible = true
        bottomSheetVisible = true
    }

    // Entry slides up from half the content's height over 1000 ms while fading in. For content 400
    // px tall it starts 200 px low. Exit slides down by the full height over 800 ms with a
    // matching fade.
    scope.AnimatedVisibility(
        visible = HomeAnimateState.isBottomSheetVisible,
        enter = slideInVertically(
            animationSpec = tween(1000),
            initialOffsetY = { it / 2 }
        ) + fadeIn(),
        exit = slideOutVertically(
            animationSpec = tween(800),
            targetOffsetY = { it }
        ) + fadeOut(animationSpec = tween(800)),
        content = {
            AnimatedVisibilityContent(editState, bottomSheetState, viewModel, backDispatcher)
        }
    )
}

/**
 * This is declared on AnimatedVisibilityScope, so it can only be called from inside
 * AnimatedVisibility content, as BottomSheetHost does.
 */
@Composable
fun AnimatedVisibilityScope.AnimatedVisibilityContent(
    editState: SchedulePauseUiState,
    bottomSheetState: BottomSheetState,
    viewModel: SchedulePauseViewModel,
    backDispatcher: OnBackPressedDispatcher?
) {
    // Bottom-centre alignment in a full-size Box pins the action row to the bottom edge, whatever
    // height the parent gives.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(SurfaceColor)
                .padding(
                    start = HorizontalSpacing,
                    top = VerticalSpacing,
                    end = HorizontalSpacing,
                    bottom = VerticalSpacing
                )
        ) {

            // While the ui state reports loading, the action sheet replaces the two buttons, and
            // its action sends Confirm to the view model.
            if (editState.isLoading) {
                ActionBottomSheet(
                    bottomSheetState = bottomSheetState,
                    onCloseSheet = { },
                    onActionClick = { viewModel.onAction(SchedulePauseAction.Confirm) },
                    content = { }
                )
            } else {
                // Both buttons carry weight(1f), so the Row splits the width left over after the
                // spacer equally between them.
                SecondaryButton(
                    modifier = Modifier.width(160.dp).weight(1f),
                    text = stringResource(R.string.common_save_button),
                    onClick = { }
                )
                Spacer(modifier = Modifier.width(HorizontalSpacing))
                // The safe call makes this a no-op when no OnBackPressedDispatcherOwner was found.
                // Otherwise it goes back exactly as a system back press would.
                PrimaryButton(
                    modifier = Modifier.width(160.dp).weight(1f),
                    text = stringResource(R.string.common_cancel_button),
                    onClick = { backDispatcher?.onBackPressed() }
                )
            }
        }
    }
}

/**
 * Draws the avatar animation, the profile name and an optional online indicator, stacked and
 * centred from the top.
 */
@Composable
fun ProfileHeader(profileNode: ProfileNode) {
    val iconUtil = IconUtil()
    // A profile with a null avatarId falls back to 1 before IconUtil maps it to a raw Lottie
    // resource.
    val animatedAsset = iconUtil.getAvatarAnimation(profileNode.profileItem.avatarId ?: 1)

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The composition loads asynchronously and is null until it is ready, so the avatar circle
        // stays empty on the first frames.
        val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(animatedAsset)
        )
        // The clip comes before the background, so both the fill colour and the animation are cut
        // to a circle of AvatarSize.
        Box(
            modifier = Modifier
                .padding(top = VerticalSpacing)
                .size(AvatarSize)
                .clip(CircleShape)
                .background(AvatarBackground),
            contentAlignment = Alignment.Center
        ) {
            LottieAnimation(
                composition,
                modifier = Modifier.fillMaxSize()
            )
        }
        Row(
            modifier = Modifier.padding(top = SmallSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null profile name renders as empty text instead of failing.
            StandardText(
                text = profileNode.profileItem.profile ?: "",
                color = TextPrimary,
                style = appTypography.profileName
            )
            Spacer(modifier = Modifier.padding(9.dp))
        }
        // The Online row depends only on the device list being non-empty. It does not look at the
        // devices themselves.
        if (profileNode.nodeDevices.isNotEmpty()) {
            Spacer(modifier = Modifier.padding(SmallSpacing))
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_status_green),
                    contentDescription = "Online",
                    modifier = Modifier
                        .width(SmallSpacing)
                        .height(SmallSpacing)

                )
                Spacer(modifier = Modifier.padding(5.dp))
                StandardText(
                    text = "Online",
                    color = TextPrimary,
                    style = AppTextStyles.statusLabel
                )
            }
        }
    }
}


/**
 * The default argument casts LocalContext to MainActivity, so this screen must be hosted in that
 * activity or the cast throws. Scoping the view model to the activity shares one instance with any
 * other caller that uses the same owner.
 */
@Composable
fun SchedulePause(
    pid: Int,
    viewModel: SchedulePauseViewModel = hiltViewModel(LocalContext.current as MainActivity)
) {
    // Each new profileNode emitted by the view model recomposes the header and the background
    // colour.
    val profileNode by viewModel.profileNode.collectAsState()
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // BottomSheetState is remembered so the sheet keeps its state across recompositions of this
    // screen.
    val bottomSheetState = remember { BottomSheetState() }
    val state = viewModel.uiState.value
    // A single remembered string feeds both time cards. Writing it from either card recomposes
    // both.
    val editState = remember { mutableStateOf("pause_edit") }
    // Runs once per entry, and again when the screen is given another profile.
    LaunchedEffect(pid) {
        // The profile being managed
        viewModel.loadProfileNode(pid)
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The layout gets three slots: the profile header on top, the pause-time popup, and the
        // bottom action host as main content.
        HeaderPopupLayout(
            topContent = {
                ProfileHeader(profileNode)
            },
            popupContent = {
                AnimatedPopup(
                    content = {
                        pauseTimeRows(editState)
                    }, HomeAnimateState.isBottomSheetVisible
                )
            },
            content = {
                BottomSheetHost(this@Column, state, bottomSheetState, viewModel, backDispatcher)
            },
            modifier = Modifier.background(
                if (profileNode.getProfileStatus() != SyncState.PAUSED) ActiveBackground else PausedBackground
            )
        )
    }
}

/**
 * Lays out a section header and two PauseTimeCards on a surface-coloured block. Each card shows
 * editState's value with fixed clock labels "9:00" and "6:00" and its own AM/PM pair. The first
 * card offers PM then AM, the second AM then PM.
 */
@Composable
fun pauseTimeRows(editState: MutableState<String>) {

    Column(modifier = Modifier.padding(top = 20.dp)) {
        SectionHeader(title = stringResource(R.string.schedule_pause_section_title))
        Column(modifier = Modifier.background(SurfaceColor)) {
            Column(modifier = Modifier.padding(SmallSpacing)) {
                PauseTimeCard(
                    title = stringResource(R.string.schedule_pause_end_title),
                    value = editState.value,
                    leftOption = "PM",
                    rightOption = "AM",
                    leftClock = "9:00",
                    rightClock = "6:00",
                    icon = painterResource(R.drawable.ic_pause_schedule_start),
                    onEdit = { onStartClick(editState) })
                // Vertical gap between the two cards. The trailing spacer after the second card
                // keeps BottomSpacing below the last card inside the padded column.
                Spacer(modifier = Modifier.size(VerticalSpacing))


                PauseTimeCard(
                    title = stringResource(R.string.schedule_pause_start_title),
                    value = editState.value,
                    leftOption = "AM",
                    rightOption = "PM",
                    leftClock = "9:00",
                    rightClock = "6:00",
                    icon = painterResource(R.drawable.ic_pause_schedule_end),
                    onEdit = { onEndClick(editState) })

                Spacer(modifier = Modifier.height(BottomSpacing))
            }
        }
    }

}

/**
 * Runs from the first card's onEdit. It writes the shared editState that both cards display.
 */
private fun onStartClick(editState: MutableState<String>) {
    editState.value = "pause_edit"
}

/**
 * Runs from the second card's onEdit. It writes the same shared state as onStartClick.
 */
private fun onEndClick(editState: MutableState<String>) {
    editState.value = "pause_edit"
}
