/*
 * Shows the profiles as a horizontal pager, or shows a pause error screen instead when the bottom
 * row is hidden or a profile pause state is set. Each composed page picks its avatar and pause
 * icon from the profile status, logs the profile screen, loads client usage, collects the review
 * timer and watches for the lifecycle stop event, then passes layout to ProfilePageLayout. A
 * separate effect keyed on selectedPage logs the page, sets isPauseClicked and scrolls the pager
 * there. logProfileScreen maps the master flag and device presence to one of four analytics screen
 * names.
 */
package app.ui.components

import network.ScreenLoadStatus
import app.profile.ProfilesViewModel
import app.theme.ColorPalette.background as PagerBackground
import app.theme.ColorPalette.panelBackground as PauseDialogBackground
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.data.local.model.getProfileStatus
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.IconUtil
import timber.log.Timber
import kotlin.jvm.internal.Ref
import androidx.compose.animation.core.FastOutSlowInEasing
import com.zentano.cma.R

@ExperimentalFoundationApi
@Composable
fun ProfilePager(
    modifier: Modifier,
    selectedPage: Int,
    playAvatarAnimation: MutableState<Boolean>,
    profileList: List<ProfileNode>,
    pagerState: PagerState,
    hideBottomRow: MutableState<Boolean>,
    currentProfileName: (String) -> Unit = {},
    pauseProfile: (String, Boolean, Int, ProfileNode, Int) -> Unit,
    viewModel: ProfilesViewModel,
    profilePauseState: MutableState<Boolean>,
    autoNavigateToDevicesPage: Boolean = false,
    navigationToFirstDevice: Boolean = false,
    networkStatus: ScreenLoadStatus = ScreenLoadStatus.Idle,
    onPageChanged: (Int) -> Unit = {},
    pauseProfileState: (Boolean) -> Unit = {},
    itemPositionSaveState: (String, String, Boolean) -> Unit,
    currentItem: (ProfileNode) -> Unit
) {
    // Throws if selectedPage is not a valid index of profileList. The page lambda below reassigns
    // this variable, but the error branch only runs when the pager is not composed, so there it
    // still holds the selected profile.
    var currentProfile = profileList[selectedPage]
    Timber.d("page:$selectedPage")
    // Stays false until the selectedPage effect at the bottom has run. After that, each page shows
    // its own avatar instead of the selected one.
    val isPauseClicked = remember { mutableStateOf(false) }
    var screenName = "ProfilePager"

    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current

    // Animates to 1 over 300 ms after a 20 ms delay when viewModel.isAnimationStarted() is true,
    // and back to 0 with no delay otherwise. Each finished animation reports "profile_bottom_up"
    // to the view model.
    val bottomUpAnimation = animateFloatAsState(
        targetValue = if (viewModel.isAnimationStarted()) 1f else 0f,
        animationSpec = tween(300, if (viewModel.isAnimationStarted()) 20 else 0, FastOutSlowInEasing),
        label = "",
        finishedListener = { viewModel.updateAnimation("profile_bottom_up") }
    )

    // The pager is composed only while both hideBottomRow and profilePauseState are false.
    if (!hideBottomRow.value && !profilePauseState.value) {
        HorizontalPager(
            state = pagerState,
            modifier = modifier.background(PagerBackground),
        ) { page ->
            val profileNode = profileList[page]
            currentProfile = profileNode
            // Reports the pager's current page, not this page. It is called on every page
            // composition, so it can fire several times per frame with the same node.
            currentItem(profileList[pagerState.currentPage])

            // Keyed on a constant, so it runs once each time a page enters composition, and again
            // if that page leaves and comes back.
            LaunchedEffect(true) {
                logProfileScreen(
                    profileList[page].profileItem.masterBit,
                    profileList[page].nodeDevices.isNotEmpty()
                )
            }
            LaunchedEffect(true) {
                // Like the logging effect above, client usage is loaded once per page entering
                // composition.
                viewModel.loadClientUsage(screenName)
            }
            // Collects the review timer for this page while it is composed (see TimerCollectionRunner).
            LaunchedEffect(viewModel.getAppReviewFlow()) {
                TimerCollectionRunner(viewModel, context, Ref.ObjectRef<String?>().apply { element = screenName })()
            }
            // Each composed page registers its own observer, so one ON_STOP calls finishRefresh
            // once for every page in composition. The observer is removed when the page is
            // disposed or lifecycleOwner changes.
            DisposableEffect(lifecycleOwner) {
                val observer = LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_STOP) {
                        viewModel.finishRefresh()
                        Timber.tag("PReview").i("ProfilePager : %s ", event)
                    }
                }
                lifecycleOwner.lifecycle.addObserver(observer)
                onDispose {
                    lifecycleOwner.lifecycle.removeObserver(observer)
                }
            }
            // Skips its first run, since the effect above already logs a new page. It logs again
            // whenever autoNavigateToDevicesPage changes.
            val autoNavigateLogged = remember { mutableStateOf(false) }
            LaunchedEffect(autoNavigateToDevicesPage) {
                if (autoNavigateLogged.value) {
                    logProfileScreen(
                        profileList[page].profileItem.masterBit,
                        profileList[page].nodeDevices.isNotEmpty()
                    )
                }
                autoNavigateLogged.value = true
            }

            // Until the pager has been moved to the selected page, the selected profile's avatar is shown
            val avatarId = profileList[if (isPauseClicked.value) page else selectedPage].profileItem.avatarId
            // A null avatarId falls back to avatar 0.
            val avatar = IconUtil().getAvatar(avatarId ?: 0)
            // A profile whose status is PAUSED gets profileOnlinePause. Any other status gets
            // profilePauseOnline.
            val profilePauseOnline = if (profileNode.getProfileStatus() != SyncState.PAUSED) {
                avatar.profilePauseOnline
            } else {
                avatar.profileOnlinePause
            }
            val isExpanded = remember { mutableStateOf(false) }
            // Remembered per page, so the pause options reset when a page leaves composition.
            val showPauseOptions = remember { mutableStateOf(false) }

            ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
                ProfilePageLayout(
                    showPauseOptions = showPauseOptions,
                    viewModel = viewModel,
                    profileNode = profileNode,
                    profilePauseOnline = profilePauseOnline,
                    page = page,
                    pagerState = pagerState,
                    onPageChanged = onPageChanged,
                    screenName = screenName,
                    profileList = profileList,
                    currentProfileName = currentProfileName,
                    playAvatarAnimation = playAvatarAnimation,
                    avatar = avatar,
                    networkStatus = networkStatus,
                    bottomUpAnimation = bottomUpAnimation,
                    pauseProfile = pauseProfile,
                    autoNavigateToDevicesPage = autoNavigateToDevicesPage,
                    itemPositionSaveState = itemPositionSaveState,
                    hideBottomRow = hideBottomRow
                )
            }
        }
    } else {
        Column(
            modifier = Modifier.fillMaxWidth().background(PauseDialogBackground),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This is called during composition, so every recomposition of this branch reports
            // true again.
            pauseProfileState.invoke(true)
            // If profilePauseState is false, this branch was reached through hideBottomRow and the
            // default message is used. Otherwise the paused or resume message is chosen from the
            // selected profile's status.
            val message = if (!profilePauseState.value) {
                stringResource(R.string.profile_pause_error_default)
            } else if (currentProfile.getProfileStatus() == SyncState.PAUSED) {
                stringResource(R.string.profile_paused_error)
            } else {
                stringResource(R.string.profile_resume_error)
            }
            showErrorScreenTemplate(
                {
                    // Clearing both flags on dismiss is what lets the pager compose again.
                    hideBottomRow.value = false
                    profilePauseState.value = false
                },
                message,
                stringResource(R.string.profile_pause_error_button)
            ) {
                // Pause state is reported as false only when the template passes true.
                if (it) pauseProfileState.invoke(false)
            }
        }
    }
    // Runs again on each selectedPage change. For example, page 2 logs the event "pager-Page2".
    LaunchedEffect(selectedPage) {
        CMAAnalytics.logEvent(screenName, "pager-Page$selectedPage")
        isPauseClicked.value = true
        Timber.d("page:$selectedPage:pagerState.pageCount" + pagerState.pageCount)

        // No scroll is attempted while the pager reports zero pages.
        if (pagerState.pageCount != 0) {
            pagerState.scrollToPage(selectedPage)
        }
    }
}

/**
 * A null masterBit counts as not master. For example, null with devices gives
 * "profiles_viewprofile_with_devices", and true with no devices gives
 * "profiles_viewprofile_masterprofile_nodevices".
 */
fun logProfileScreen(firstProfileNode: Boolean?, showDevicePage: Boolean) {
    val screenName = when {
        showDevicePage -> if (firstProfileNode == true) {
            "profiles_viewprofile_masterprofile_with_devices"
        } else {
            "profiles_viewprofile_with_devices"
        }
        else -> if (firstProfileNode == true) {
            "profiles_viewprofile_masterprofile_nodevices"
        } else {
            "profiles_viewproile_householdprofile_nodevices"
        }
    }

    CMAAnalytics.logScreen(screenName)
}
