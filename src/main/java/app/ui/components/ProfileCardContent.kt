/*
 * Builds one profile page inside a `ConstraintLayout`. The page has a scrolling column above and a
 * rounded card below, and each is constrained against the other. The column holds the avatar (a
 * Lottie animation or a static image), the name with an edit icon, and, when the profile has
 * devices and the network is connected, a status row and a pause/resume control. The card shows
 * `ProfileDetailsContent`, which receives the same pager, view model, callbacks and menu state.
 * Composing the page marks `loadedState`, starts the name/status delay effect and fades the text
 * in once the app has started. Only the page matching the pager's current page reports its column
 * scroll offset.
 */
package app.ui.components

import androidx.compose.foundation.pager.PagerState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import network.ScreenLoadStatus
import app.profile.ProfilesViewModel
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.TextStyles
import app.theme.Typography
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.data.local.model.profileStatus
import com.zentano.cma.core.data.local.model.statusIcon
import com.zentano.cma.core.data.local.model.statusText
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_myaccount.data.model.household.AvatarModel
import kotlin.jvm.internal.Ref
import androidx.compose.animation.core.FastOutSlowInEasing
import com.zentano.cma.R

/**
 * Content of the profile card inside a constraint layout: the avatar column
 * above and the details card below.
 */
class ProfileCardContent(
    private val layoutScope: ConstraintLayoutScope,
    private val loadedState: MutableState<Boolean>,
    private val viewModel: ProfilesViewModel,
    private val node: ProfileNode,
    private val lottieRes: Int,
    private val index: Int,
    private val pagerState: PagerState,
    private val onPositionChanged: (Int) -> Unit,
    private val screenName: Ref.ObjectRef<String>,
    private val nodes: List<ProfileNode>,
    private val onProfileSelected: (String) -> Unit,
    private val animationEnabled: MutableState<Boolean>,
    private val avatar: AvatarModel,
    private val networkStatus: ScreenLoadStatus,
    private val pauseAlpha: State<Float>,
    private val pauseAction: (String, Boolean, Int, ProfileNode, Int) -> Unit,
    private val isFirstPage: Boolean,
    private val itemPositionSaveState: (String, String, Boolean) -> Unit,
    private val menuState: MutableState<Boolean>
) {

    /**
     * Lets callers write `ProfileCardContent(...)()` inside a composable; it must run within the
     * content of the `ConstraintLayout` that owns `layoutScope`.
     */
    @Composable
    operator fun invoke() {
        renderContent()
    }

    @Composable
    private fun renderContent() {
        // The scope supplies `createRefs` and `constrainAs`, which are only valid inside that
        // `ConstraintLayout`.
        with(layoutScope) {
            // This is set on every composition. The `LaunchedEffect` below is keyed on this value,
            // so it starts again only when the value actually changes, for example from false to
            // true.
            loadedState.value = true
            // Two references. The column is constrained against the card through
            // `ColumnConstraints(cardRef)`, and the card against the column through
            // `CardConstraints(columnRef)`.
            val (columnRef, cardRef) = createRefs()
            // The target is 0 until the view model reports the app as started, then 1. The 300 ms
            // tween animates toward whichever target is current. `PagerScrollListener` receives
            // the final value when an animation ends.
            val targetContentAlpha = if (viewModel.isAppStarted()) 1f else 0f
            val contentAlpha by animateFloatAsState(
                targetValue = targetContentAlpha,
                animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
                finishedListener = PagerScrollListener(node, viewModel)
            )
            // This scroll state is passed into the details card, separate from the column's own
            // scroll state below.
            val detailsScrollState = rememberScrollState()
            val columnScrollState = rememberScrollState()
            // The delay routine runs in a coroutine tied to this composition and is cancelled and
            // relaunched whenever `loadedState.value` changes.
            LaunchedEffect(loadedState.value) { ProfileNameStatusDelay(loadedState, viewModel)() }

            val status = node.profileStatus
            // A paused profile gets the outline background; any other status uses
            // `surfaceVariant`.
            val isPaused = status == SyncState.PAUSED
            val bgColor = if (isPaused) ColorPalette.outline else ColorPalette.surfaceVariant

            Column(
                modifier = Modifier
                    .constrainAs(columnRef, ColumnConstraints(cardRef))
                    .background(bgColor)
                    .verticalScroll(columnScrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The composition loads asynchronously from the raw resource and is null until it
                // is ready.
                val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(lottieRes))
                Box(
                    modifier = Modifier
                        .padding(top = AppDimens.avatarTopPadding)
                        .size(AppDimens.avatarSize)
                        .composed {
                            // Each avatar box gets its own click modifier, built inside `composed`
                            // from the modifier chain it is attached to.
                            SingleClickModifier(screenName, nodes, index, onProfileSelected).composedSingleClick(this)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // When animation is enabled, the Lottie avatar is shown. Otherwise a static
                    // image is shown: the "off" variant when paused, the "on" variant in every
                    // other state.
                    if (animationEnabled.value) {
                        LottieAnimation(composition, Modifier.fillMaxSize())
                    } else {
                        val imageRes =
                            if (node.profileStatus != SyncState.PAUSED) avatar.imageOnWhite else avatar.imageOffWhite
                        Image(
                            painter = painterResource(imageRes),
                            contentDescription = "Profile image",
                            modifier = Modifier.size(AppDimens.avatarSize).align(Alignment.Center)
                        )
                    }
                }

                // The name, status and pause control fade together with `contentAlpha`, while the
                // avatar above stays fully visible.
                Column(
                    modifier = Modifier.alpha(contentAlpha),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(
                        modifier = Modifier.padding(top = AppDimens.spacingSmall),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The name is read from `nodes[index]`, and a null profile name shows as
                        // empty text.
                        val name = nodes[index].profileItem.profile ?: ""
                        StandardText(
                            text = name,
                            color = ColorPalette.onSurface,
                            style = Typography.profileNameStyle
                        )
                        Spacer(modifier = Modifier.width(AppDimens.spacingMedium))
                        Image(
                            painter = painterResource(R.drawable.ic_profile_edit),
                            contentDescription = "Edit",
                            modifier = Modifier.composed {
                                // Unlike the avatar's modifier, the edit modifier also gets the
                                // view model and pager state.
                                EditProfileClickModifier(screenName, viewModel, nodes, pagerState, index, onProfileSelected)
                                    .composedEditClick(this)
                            }
                        )
                    }

                    val hasDevices = nodes[index].nodeDevices.isNotEmpty()
                    val isConnected = networkStatus == ScreenLoadStatus.Connected

                    // Both conditions must hold. Without devices or a `Connected` status, only the
                    // avatar and the name row appear.
                    if (hasDevices && isConnected) {
                        Spacer(modifier = Modifier.padding(AppDimens.spacingMedium))
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(node.statusIcon),
                                contentDescription = "blueBackground",
                                modifier = Modifier.width(AppDimens.spacingSmall).height(AppDimens.spacingSmall)
                            )
                            Spacer(modifier = Modifier.padding(5.dp))
                            StandardText(
                                text = node.statusText,
                                color = ColorPalette.onSurface,
                                style = TextStyles.statusStyle
                            )
                        }

                        // `masterBit == false` is true only for an explicit false, so a null
                        // `masterBit` also hides the button.
                        if (WiFiUtils().isPauseSupported() && node.profileItem.masterBit == false) {
                            Spacer(modifier = Modifier.size(20.dp))
                            // The label, icon and alpha all follow state: paused shows the resume
                            // text with the paused icon, any other status shows the pause text
                            // with the active icon, and the opacity comes from `pauseAlpha`.
                            profilePauseButton(
                                modifier = Modifier.alpha(pauseAlpha.value),
                                text = stringResource(
                                    if (node.profileStatus == SyncState.PAUSED) R.string.profile_card_resume else R.string.profile_card_pause
                                ),
                                iconRes = if (node.profileStatus == SyncState.PAUSED) R.drawable.ic_profile_card_paused else R.drawable.ic_profile_card_active,
                                onClick = ProfileItemClickAction(pauseAction, node, index)
                            )
                        }
                    }
                }
                // This spacer keeps a fixed 30 dp gap after the text block, at the bottom of the
                // scrolling column.
                Spacer(modifier = Modifier.size(30.dp))

                // Only the current page reports its scroll position
                if (index == pagerState.currentPage) {
                    onPositionChanged(columnScrollState.value)
                }
            }

            // Only the top corners are rounded so the card's bottom edge stays square; the
            // elevation is 2 dp.
            Card(
                modifier = Modifier.constrainAs(cardRef, CardConstraints(columnRef)),
                shape = RoundedCornerShape(
                    topStart = AppDimens.spacingSmall,
                    topEnd = AppDimens.spacingSmall,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp
                ),
                elevation = 2.dp
            ) {
                // The details card gets its own scroll state and `isFirstPage`, along with the
                // callbacks the column uses, the save-position callback and the menu state.
                ProfileDetailsContent(
                    detailsScrollState,
                    nodes,
                    index,
                    isFirstPage,
                    viewModel,
                    pagerState,
                    onPositionChanged,
                    networkStatus,
                    screenName,
                    onProfileSelected,
                    itemPositionSaveState,
                    menuState
                )
            }
        }
    }
}
