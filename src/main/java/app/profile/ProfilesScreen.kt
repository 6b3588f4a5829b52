/*
 * Shows a full-screen, swipeable set of profiles that flies in from the tapped item and flies back
 * out before leaving the screen. Control moves through viewModel.sharedState.itemNavigationAnim: a
 * startup effect sets Enter, the fly animation switches to Shown after 400 ms, and the close
 * button or a back press sets Exit, which pops the screen through the back dispatcher 400 ms
 * later. While Shown, the screen draws either an error template or a ProfilePager with a bottom
 * bar. The view model supplies the list, load and refresh state, and a save-event flow whose
 * results set local flags that the pager reads.
 */
package app.profile

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.animations.AnimationStyle
import app.animation.ExpandOrigin
import androidx.compose.ui.geometry.Size
import app.animations.TopCenterBackXYAnimation
import app.household.SaveStatus
import app.navigation.NavigationAnimState
import app.profile.state.ProfilesLoadState
import app.theme.ColorPalette
import app.ui.UiText
import app.ui.asString
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.ColorMode
import app.ui.components.showErrorScreenTemplate
import app.ui.components.PageIndicator
import app.ui.components.ProfilePager
import app.ui.components.SyncState
import app.ui.components.PullToRefresh
import app.ui.components.BottomShadowView
import app.ui.components.screenInsets
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.R
import com.zentano.cma.core.data.local.model.getProfileStatus
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.IconUtil
import com.zentano.cma.core.util.navigationBarPadding
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Holds only the Render composable and has no fields, so all screen state lives in remember slots
 * and in the view model.
 */
object ProfilesScreen {

    /**
     * itemPosition is the tapped item's offset, which is later handed to the fly animation; origin
     * picks the animation style, initialPage sets both the pager start and the initial selection,
     * and avatarId seeds the flying avatar.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun Render(
        viewModel: ProfilesViewModel = hiltViewModel(),
        initialPage: Int = 0,
        avatarId: Int = 0,
        origin: String = "",
        onNavigate: (String) -> Unit = {},
        itemPosition: Offset = Offset.Zero,
        itemPositionSaveState: (String, String, Boolean) -> Unit,
    ) {
        val screenTitle = UiText.StringResource(R.string.profile_devices_show_all).asString()
        // Starts at avatarId and is replaced whenever the pager reports a selected profile,
        // falling back to 1 when that profile has no avatarId.
        val currentAvatar = remember { mutableIntStateOf(avatarId) }
        val profiles by viewModel.profileList.collectAsState()
        val pendingCount by viewModel.pendingChanges.collectAsState()
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // The page-count lambda reads profiles.size on each call, so the page count follows list
        // updates, while initialPage only matters when the state is first created.
        val pagerState = rememberPagerState(initialPage = initialPage) { profiles.size }
        // Handed to ProfilePager as the state object itself; while it is true, the bottom bar is
        // not drawn.
        val isDetailsOpen = remember { mutableStateOf(false) }
        val loadState by viewModel.loadState.collectAsState()
        val lifecycleOwner = LocalLifecycleOwner.current
        // Set true by a save failure and false by a save success; it hides the bottom bar and is
        // passed to the pager.
        val showUpdateError = remember { mutableStateOf(false) }
        // Written by the pager's callback; it decides the container background and which colors
        // BaseContainer gets.
        val isDarkBackground = remember { mutableStateOf(false) }
        // A remembered flag, so the intro does not replay when the effect below relaunches after a
        // composition finishes loading.
        var introPlayed by remember { mutableStateOf(false) }
        val introComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.profiles_intro_animation))
        val loopComposition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.profiles_loop_animation))
        // Wrapped in remember so the selection is set to initialPage only when this screen first
        // composes or initialPage changes, not on every recomposition.
        remember(viewModel, initialPage) { viewModel.setSelectedIndex(initialPage) }
        val lottieAnimatable = rememberLottieAnimatable()

        // Plays the intro animation once, then loops the second one forever.
        LaunchedEffect(true, introComposition, loopComposition) {
            // Both compositions start as null while loading, and the effect relaunches when either
            // one resolves; the intro runs only once it has loaded and has not already completed.
            if (!introPlayed && introComposition != null) {
                lottieAnimatable.animate(introComposition, iterations = 1)
                introPlayed = true
            }
            // animate suspends until playback ends, so the loop starts only after the one-pass
            // intro; with IterateForever it keeps suspending until the effect is cancelled.
            lottieAnimatable.animate(loopComposition, iterations = LottieConstants.IterateForever)
        }

        // Updated by the pager's scroll callback; a value of 0 chooses the BottomShadowView call
        // with two extra 0.dp arguments.
        val scrollPosition = remember { mutableIntStateOf(0) }
        val isExpanded = remember { mutableStateOf(false) }
        val dataLoaded = remember { mutableStateOf(true) }
        val showBottomBar = remember { mutableStateOf(false) }
        // Records the index that the pause callback reports.
        val pausedItemIndex = remember { mutableIntStateOf(0) }
        // Passed as the MutableState rather than its value, so ProfilePager sees the true that a
        // save success writes later.
        val updateSucceeded = remember { mutableStateOf(false) }

        // Keyed on the view model, so one observer is registered per view model and removed on
        // dispose; this stops resume calls from reaching it after the screen leaves composition.
        DisposableEffect(viewModel) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // Each ON_RESUME is forwarded along with the owner whose lifecycle is being
                    // observed.
                    viewModel.onResume(lifecycleOwner)
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                CMAAnalytics.logEvent("profiles", "OnDispose")
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        // Runs once when the screen enters composition. Loading starts before collecting because
        // collect does not return while the flow is active, so nothing placed after it would run.
        LaunchedEffect(true) {
            viewModel.loadProfiles()
            viewModel.loadSettings()
            viewModel.getEventFlow().collect { event ->
                CMAAnalytics.logEvent("profiles", "viewModel.eventFlow$event")
                // A success clears the error and sets updateSucceeded, and a failure sets only the
                // error, leaving updateSucceeded as it was; any other event is only logged.
                if (event is SaveStatus.OnSaveSuccess) {
                    Timber.d("update access profile status success")
                    showUpdateError.value = false
                    updateSucceeded.value = true
                } else if (event is SaveStatus.OnSaveFailure) {
                    Timber.d("update access profile status failure")
                    showUpdateError.value = true
                }
            }
        }

        // Stores the start position of the item and starts the enter animation.
        LaunchedEffect(true) {
            // The position is written before Enter is set, so the animation branch reads this
            // screen's offset rather than an earlier one.
            viewModel.sharedState.itemPosition.value = itemPosition
            viewModel.setScreenTitle(screenTitle)
            delay(10)
            // When animations are disabled, this effect leaves itemNavigationAnim unchanged
            // instead of starting the fly-in.
            if (!viewModel.sharedState.disableAnimation.value) {
                viewModel.sharedState.itemNavigationAnim.value = NavigationAnimState.Enter
            }
        }

        // The tint follows the profile on the current page, using pausedBackground when it is
        // PAUSED; an empty list uses the normal background, so no index is read.
        val screenModifier = Modifier.background(
            if (profiles.isNotEmpty()) {
                if (profiles[pagerState.currentPage].getProfileStatus() != SyncState.PAUSED) {
                    ColorPalette.background
                } else {
                    ColorPalette.pausedBackground
                }
            } else {
                ColorPalette.background
            }
        ).screenInsets()
        // Both values are read during composition, so changes to the refresh state recompose the
        // pull-to-refresh wrapper.
        val isRefreshing = viewModel.getRefreshingState().value
        val refreshState = viewModel.refreshState.value

        PullToRefresh(
            modifier = screenModifier,
            compactMode = isRefreshing,
            loadingStatus = refreshState,
            onRefresh = { viewModel.onRefresh() },
            onAnimationCompleted = { viewModel.onRefreshDone() },
        ) {
            // The when is used as a statement, so only these three states draw anything inside
            // PullToRefresh.
            when (viewModel.sharedState.itemNavigationAnim.value) {
                NavigationAnimState.Enter, NavigationAnimState.Exit -> {
                    // Avatar flies between the tapped item and the screen while entering or leaving.
                    val isReverse = viewModel.sharedState.itemNavigationAnim.value == NavigationAnimState.Exit
                    // The stored offset's x and y are passed below as the Size the animation
                    // starts from.
                    val position = viewModel.sharedState.itemPosition.value as Offset
                    val animationStyle =
                        if (origin == "MANAGE_MY_HOUSEHOLD") AnimationStyle.StyleFive else ExpandOrigin.Profiles
                    // deviceIsOpening takes isReverse, so it is true while exiting and false while
                    // entering.
                    TopCenterBackXYAnimation(
                        content = {
                            val icon = IconUtil().getAvatar(currentAvatar.intValue).imageOnWhite
                            Image(
                                painter = painterResource(icon),
                                contentDescription = "profile_icon",
                                modifier = Modifier.fillMaxSize(),
                            )
                        },
                        deviceSize = Size(position.x, position.y),
                        deviceIsOpening = isReverse,
                        animationStyle = animationStyle,
                    )
                    // Enter and Exit share this branch, so the effect starts whenever the branch
                    // enters composition, for example going from Shown to Exit. After 400 ms it
                    // reads the current state rather than isReverse: Exit pops the screen, and
                    // Enter becomes Shown.
                    LaunchedEffect(true) {
                        delay(400)
                        if (viewModel.sharedState.itemNavigationAnim.value == NavigationAnimState.Exit) {
                            backDispatcher?.onBackPressed()
                        } else {
                            viewModel.sharedState.itemNavigationAnim.value = NavigationAnimState.Shown
                        }
                    }
                }

                NavigationAnimState.Shown -> {
                    // A load error replaces the whole pager with the error template, whose only
                    // action is a back press through the dispatcher.
                    if (loadState == ProfilesLoadState.Error) {
                        Column(
                            modifier = Modifier.fillMaxSize().background(ColorPalette.darkBackground),
                            verticalArrangement = Arrangement.Center,
                        ) {
                            showErrorScreenTemplate(
                                { backDispatcher?.onBackPressed() },
                                stringResource(R.string.profiles_error_title),
                                stringResource(R.string.profiles_error_message),
                                showActions = false,
                            )
                        }
                    } else {
                        // On a dark background the container is painted dark and both colors
                        // passed to BaseContainer become Transparent.
                        val containerModifier = if (isDarkBackground.value) {
                            Modifier.background(ColorPalette.darkBackground)
                        } else {
                            Modifier
                        }
                        // Light mode wins; otherwise the mode is COLOR_DARK whether or not the
                        // background is dark.
                        val colorMode = when {
                            viewModel.isLightMode() -> ColorMode.COLOR_LIGHT
                            isDarkBackground.value -> ColorMode.COLOR_DARK
                            else -> ColorMode.COLOR_DARK
                        }
                        BaseContainer(
                            containerModifier,
                            if (!isDarkBackground.value) ColorPalette.background else Color.Transparent,
                            if (!isDarkBackground.value) ColorPalette.darkBackground else Color.Transparent,
                            true,
                            colorMode,
                        ) {
                            // The content stays hidden while the list is empty and fades in
                            // linearly over 400 ms once profiles arrive.
                            AnimatedVisibility(
                                visible = profiles.isNotEmpty(),
                                enter = fadeIn(animationSpec = tween(400, easing = LinearEasing)),
                            ) {
                                ConstraintLayout(modifier = Modifier.background(ColorPalette.surface)) {
                                    // The pager fills the parent's height and the bottom bar is
                                    // pinned to the parent's bottom, so the bar overlays the lower
                                    // part of the pager.
                                    val (pagerRef, bottomBarRef) = createRefs()
                                    Column(
                                        modifier = Modifier.constrainAs(pagerRef) {
                                            top.linkTo(parent.top)
                                            start.linkTo(parent.start)
                                            end.linkTo(parent.end)
                                            height = Dimension.matchParent
                                            width = Dimension.fillToConstraints
                                        },
                                        verticalArrangement = Arrangement.Top,
                                    ) {
                                        // The tint is chosen from the profile at initialPage,
                                        // whereas screenModifier uses the current page.
                                        val pagerModifier = Modifier.fillMaxWidth().fillMaxSize().background(
                                            if (profiles[initialPage].getProfileStatus() != SyncState.PAUSED) {
                                                ColorPalette.background
                                            } else {
                                                ColorPalette.pausedBackground
                                            }
                                        )
                                        // -1 means no selection. For example, if
                                        // selectedProfileIndex() returns -1 and
                                        // defaultProfileIndex() returns 2, the pager starts from
                                        // 2.
                                        val selectedIndex = if (viewModel.selectedProfileIndex() == -1) {
                                            viewModel.defaultProfileIndex()
                                        } else {
                                            viewModel.selectedProfileIndex()
                                        }
                                        // All arguments are positional, so their order must match
                                        // ProfilePager's parameter list.
                                        ProfilePager(
                                            pagerModifier,
                                            selectedIndex,
                                            updateSucceeded,
                                            profiles,
                                            pagerState,
                                            isDetailsOpen,
                                            onNavigate,
                                            { pauseType, isPaused, position, profileItem, pausedIndex ->
                                                pausedItemIndex.intValue = pausedIndex
                                                // The pause result is not applied here; it comes
                                                // back on the event flow collected above, which sets
                                                // showUpdateError or updateSucceeded.
                                                viewModel.onEvent(
                                                    SaveStatus.UpdatePauseStatus(position, pauseType, isPaused, profileItem)
                                                )
                                            },
                                            viewModel,
                                            showUpdateError,
                                            pendingCount != 0,
                                            isExpanded.value,
                                            loadState,
                                            { scrollPosition.intValue = it },
                                            { isDarkBackground.value = it },
                                            { key, value, save -> itemPositionSaveState(key, value, save) },
                                            { profile ->
                                                currentAvatar.intValue = profile.profileItem.avatarId ?: 1
                                                Timber.d("currentAvatar::" + currentAvatar.intValue)
                                                // indexOf returns -1 when the profile is not in the
                                                // current list, and the selectedIndex check above
                                                // then falls back to the default index.
                                                viewModel.setSelectedIndex(profiles.indexOf(profile))
                                            },
                                        )
                                    }
                                    // The bottom bar is left out of composition entirely while
                                    // details are open or an update error is showing.
                                    if (!isDetailsOpen.value && !showUpdateError.value) {
                                        Row(
                                            modifier = Modifier.constrainAs(bottomBarRef) {
                                                bottom.linkTo(parent.bottom)
                                                start.linkTo(parent.start)
                                                end.linkTo(parent.end)
                                                width = Dimension.fillToConstraints
                                            },
                                        ) {
                                            // Slides in from half its height and out by its full
                                            // height, 400 ms each way; it becomes visible once the
                                            // data-loaded effect sets showBottomBar.
                                            AnimatedVisibility(
                                                visible = showBottomBar.value,
                                                enter = slideInVertically(tween(400)) { it / 2 },
                                                exit = slideOutVertically(tween(400)) { it },
                                            ) {
                                                // A shadow is drawn only when the current profile
                                                // has node devices, and scrollPosition picks which
                                                // variant is used.
                                                if (profiles[pagerState.currentPage].nodeDevices.isNotEmpty()) {
                                                    if (scrollPosition.intValue == 0) {
                                                        BottomShadowView(10.dp, 0.dp, 0.dp)
                                                    } else {
                                                        BottomShadowView(10.dp)
                                                    }
                                                }
                                                Column(
                                                    modifier = Modifier.fillMaxWidth().background(ColorPalette.surface),
                                                    verticalArrangement = Arrangement.Top,
                                                    horizontalAlignment = Alignment.CenterHorizontally,
                                                ) {
                                                    Box(
                                                        modifier = Modifier
                                                            .background(ColorPalette.surface)
                                                            .padding(top = 10.dp)
                                                            .fillMaxWidth(),
                                                    ) {
                                                        // A page indicator is shown only when there is more
                                                        // than one profile.
                                                        if (profiles.size > 1) {
                                                            PageIndicator(profiles.size, pagerState.currentPage)
                                                        }
                                                    }
                                                    // Setting Exit brings back the animation branch, so
                                                    // the screen leaves by the fly-out and its delayed
                                                    // back press rather than popping at once.
                                                    CloseButton(
                                                        heightTop = 5.dp,
                                                        isCustomEnter = true,
                                                        onClick = {
                                                            Timber.d("closebutton profile click ")
                                                            viewModel.sharedState.itemNavigationAnim.value =
                                                                NavigationAnimState.Exit
                                                        },
                                                    )
                                                    // Pads the bar by the navigation-bar height so the
                                                    // close button stays above the system navigation
                                                    // area.
                                                    Spacer(modifier = Modifier.height(navigationBarPadding))
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Keyed on the current isDataLoaded() result, so the effect runs again
                            // when it changes; it only ever sets the flags true and never resets
                            // them.
                            LaunchedEffect(viewModel.isDataLoaded()) {
                                if (viewModel.isDataLoaded()) {
                                    showBottomBar.value = true
                                    dataLoaded.value = true
                                }
                            }
                        }
                    }
                    // Composed only in the Shown state, so a system back press runs the same exit
                    // animation as the close button. Once the state is Exit this handler leaves
                    // composition, so the delayed onBackPressed reaches the next handler instead
                    // of coming back here.
                    BackHandler(enabled = true) {
                        Timber.d("closebutton profile click ")
                        viewModel.sharedState.itemNavigationAnim.value = NavigationAnimState.Exit
                    }
                }
            }
        }
    }
}
