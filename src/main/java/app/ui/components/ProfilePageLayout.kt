package app.ui.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.profile.ProfilesViewModel
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.feature_myaccount.data.model.household.AvatarModel
import kotlin.jvm.internal.Ref
import network.ScreenLoadStatus

/**
 * One page of [ProfilePager]: the profile's avatar, name, status and pause button above the card of its devices
 * (see [ProfileCardContent]). [profilePauseOnline] is the avatar's Lottie clip, [bottomUpAnimation] the alpha of the
 * pause button, [pauseProfile] pauses or unpauses the profile, [currentProfileName] navigates, and
 * [itemPositionSaveState] keeps the position of a tapped device for the screen it opens. [showPauseOptions] is the
 * page's "pause available" prompt flag.
 */
@Composable
fun ConstraintLayoutScope.ProfilePageLayout(
    showPauseOptions: MutableState<Boolean>,
    viewModel: ProfilesViewModel,
    profileNode: ProfileNode,
    profilePauseOnline: Int,
    page: Int,
    pagerState: PagerState,
    onPageChanged: (Int) -> Unit,
    screenName: String,
    profileList: List<ProfileNode>,
    currentProfileName: (String) -> Unit,
    playAvatarAnimation: MutableState<Boolean>,
    avatar: AvatarModel,
    networkStatus: ScreenLoadStatus,
    bottomUpAnimation: State<Float>,
    pauseProfile: (String, Boolean, Int, ProfileNode, Int) -> Unit,
    autoNavigateToDevicesPage: Boolean,
    itemPositionSaveState: (String, String, Boolean) -> Unit,
    hideBottomRow: MutableState<Boolean>,
) {
    val loadedState = remember { mutableStateOf(false) }
    val screenNameRef = remember(screenName) { Ref.ObjectRef<String>().apply { element = screenName } }
    ProfileCardContent(
        layoutScope = this,
        loadedState = loadedState,
        viewModel = viewModel,
        node = profileNode,
        lottieRes = profilePauseOnline,
        index = page,
        pagerState = pagerState,
        onPositionChanged = onPageChanged,
        screenName = screenNameRef,
        nodes = profileList,
        onProfileSelected = currentProfileName,
        animationEnabled = playAvatarAnimation,
        avatar = avatar,
        networkStatus = networkStatus,
        pauseAlpha = bottomUpAnimation,
        pauseAction = pauseProfile,
        isFirstPage = autoNavigateToDevicesPage,
        itemPositionSaveState = itemPositionSaveState,
        menuState = showPauseOptions,
    )()
}
