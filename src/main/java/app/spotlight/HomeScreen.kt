/*
 * Renders the home screen: a pull-to-refresh wrapper that shows a loader, a transition animation,
 * or the base layout of greeting, profile avatars, spotlight cards and a bottom shortcut row,
 * depending on the view model's screen state and home UI state. render registers back handling,
 * one-shot effects and a lifecycle observer against HomeViewModel, then delegates to homeContent,
 * which picks a branch from vm.homeState. The bottom row items and homeContent communicate through
 * the view model. A tap sets homeState to LoadingState and slideAnimState to a card type, and
 * homeContent then plays BottomJumpLinkAnimation starting from widthState. isDeviceLong is shared
 * object-level state that render writes on each composition and that homeComponents and
 * homeContent read later in the same pass.
 */
package app.spotlight

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.gson.Gson
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.ItemPosition
import com.zentano.cma.core.data.local.model.getBottomFeatures
import com.zentano.cma.core.data.local.model.getProfileStatus
import com.zentano.cma.core.data.local.model.isFeaturesMax
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.IconUtil
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.core.util.navigationBarPadding
import com.zentano.cma.core.util.statusBarPadding
import com.zentano.cma.feature_myaccount.data.model.profile_pause.encodeProfileName
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.feature_mywifi.data.model.UserDeviceType
import app.animations.BottomJumpLinkAnimation
import app.animations.CardExpandAnimation
import app.animations.CardShrinkAnimation
import app.animations.FadeInFadeOutAnimation
import app.animations.VerticalSlideInAnimationNonFade
import app.chat.button.ChatButtonViewModel
import app.navigation.NavRoute
import app.state.ScreenState
import app.theme.Typography
import app.theme.AppDimens.bottomPadding
import app.theme.ColorPalette.background as homeBackgroundColor
import app.theme.AppDimens.horizontalPadding
import app.theme.AppDimens.itemSpacing
import app.restart.TroubleShootSharedViewModel
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.ImageWithTextVertical
import app.ui.components.Loader
import app.ui.components.ProfileStatusIcon
import app.ui.components.PullToRefresh
import app.ui.components.StandardText
import app.ui.components.SyncState
import app.ui.components.enableTestTags
import billpay.AutoPayStatus
import billpay.spotlightCardRow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * Singleton holding the home screen composables; only render and the BottomFeature enum are
 * public, and every other function is a private building block reached from render.
 */
object HomeScreen {
    /**
     * Recomputed from the configuration and the system bar paddings each time render composes. It
     * is then read by homeComponents, which passes it to spotlightCardRow, and by homeContent,
     * which uses it as the compact flag of the expand and shrink animations. It is a plain field
     * rather than Compose state, so assigning it does not by itself trigger recomposition.
     */
    private var isDeviceLong: Boolean = false

    /**
     * Lays out one animated shortcut per entry of features, in list order, with a 10dp gap after
     * every item except ACCOUNT. Each item's visibility comes from its own flag in
     * vm.bottomRowAnimations, and startBottomRowAnimation receives the same feature list so it can
     * drive those flags. The default list is taken from the user account info.
     */
    @Composable
    private fun bottomRow(
        vm: HomeViewModel,
        modifier: Modifier = Modifier,
        features: List<BottomFeature> = vm.getUserAccountInfo().getBottomFeatures(),
    ) {
        // Keyed on a constant, so the animation starts once when bottomRow enters the composition
        // and is not restarted on recomposition.
        LaunchedEffect(true) {
            vm.startBottomRowAnimation(features)
        }

        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = horizontalPadding, end = horizontalPadding, bottom = bottomPadding)
                    .then(modifier)
                    .then(modifier),
            horizontalArrangement = Arrangement.Center,
        ) {
            // The first entry of features is also the only item whose measured width is copied
            // into vm.widthState, as each item's onValueChange checks features[0].
            features.forEach { feature ->
                when (feature) {
                    BottomFeature.WIFI -> {
                        // The item is passed as the content lambda, and enableWiFiAnim decides
                        // whether it is currently shown.
                        FadeInFadeOutAnimation({ wifiRowItem(vm, features) }, vm.bottomRowAnimations.enableWiFiAnim.value)
                        Spacer(Modifier.width(10.dp))
                    }

                    BottomFeature.STREAM -> {
                        FadeInFadeOutAnimation({ streamRowItem(vm, features) }, vm.bottomRowAnimations.enableTVAnim.value)
                        Spacer(Modifier.width(10.dp))
                    }

                    BottomFeature.BILLPAY -> {
                        FadeInFadeOutAnimation({ billPayRowItem(vm, features) }, vm.bottomRowAnimations.enableBillPayAnim.value)
                        Spacer(Modifier.width(10.dp))
                    }

                    BottomFeature.ACCOUNT -> {
                        FadeInFadeOutAnimation({ accountRowItem(vm, features) }, vm.bottomRowAnimations.enableAccountAnim.value)
                    }
                }
            }
        }
    }

    // -------------------------------------------------------------
    // WIFI Item
    // -------------------------------------------------------------
    @Composable
    private fun wifiRowItem(
        vm: HomeViewModel,
        features: List<BottomFeature>,
    ) {
        // BYOM devices get one label and every other device type gets the other, decided at each
        // recomposition from AppState.
        val text =
            if (AppState.userDeviceType == UserDeviceType.BYOM) {
                stringResource(R.string.myhome_bottom_label_byom)
            } else {
                stringResource(R.string.myhome_bottom_label_xfh)
            }

        // 75dp when isFeaturesMax holds for the account info, otherwise 90dp. The other three
        // items use the same rule, so all shortcuts in a row share one width.
        val width = (if (vm.getUserAccountInfo().isFeaturesMax()) 75 else 90).dp

        // A tap logs analytics, switches homeState to LoadingState so homeContent plays
        // BottomJumpLinkAnimation, and records WifiCard as the card that animation slides in.
        // onValueChange stores the reported width only when WIFI is first in features; for
        // example, with [STREAM, WIFI, ...] the stream item owns widthState. features cannot be
        // empty here, because this item is composed only while iterating that list.
        ImageWithTextVertical(
            imageRes = R.drawable.home_bottom_icon_mywifi,
            text = text,
            onClick = {
                CMAAnalytics.logAction("home", "myhome_WIFI")
                vm.homeState.value = UiState.LoadingState
                vm.slideAnimState.value = CardType.WifiCard
            },
            width = width,
            onValueChange = { if (features[0] == BottomFeature.WIFI) vm.widthState.value = it },
        )
    }

    // -------------------------------------------------------------
    // STREAM Item
    // -------------------------------------------------------------
    @Composable
    private fun streamRowItem(
        vm: HomeViewModel,
        features: List<BottomFeature>,
    ) {
        // The stream label is a single fixed string, with no device-type variant.
        val text = stringResource(R.string.discover_your_streaming)
        val width = (if (vm.getUserAccountInfo().isFeaturesMax()) 75 else 90).dp

        // Same flow as the WiFi item, but the tap selects TVStreamCard, and width reporting
        // applies when STREAM is the first feature.
        ImageWithTextVertical(
            imageRes = R.drawable.home_bottom_icon_mystream,
            text = text,
            onClick = {
                CMAAnalytics.logAction("home", "myhome_tv")
                vm.homeState.value = UiState.LoadingState
                vm.slideAnimState.value = CardType.TVStreamCard
            },
            width = width,
            onValueChange = { if (features[0] == BottomFeature.STREAM) vm.widthState.value = it },
        )
    }

    // -------------------------------------------------------------
    // BILLPAY Item
    // -------------------------------------------------------------
    @Composable
    private fun billPayRowItem(
        vm: HomeViewModel,
        features: List<BottomFeature>,
    ) {
        // The bill pay label is likewise a single fixed string resource.
        val text = stringResource(R.string.myhome_bottom_label_billpay)
        val width = (if (vm.getUserAccountInfo().isFeaturesMax()) 75 else 90).dp

        // A tap selects QuickPayCard for the jump-link animation, and width reporting applies only
        // when BILLPAY leads the feature list.
        ImageWithTextVertical(
            imageRes = R.drawable.home_bottom_icon_mybill,
            text = text,
            onClick = {
                CMAAnalytics.logAction("home", "myhome_mybill")
                vm.homeState.value = UiState.LoadingState
                vm.slideAnimState.value = CardType.QuickPayCard
            },
            width = width,
            onValueChange = { if (features[0] == BottomFeature.BILLPAY) vm.widthState.value = it },
        )
    }

    // -------------------------------------------------------------
    // ACCOUNT Item
    // -------------------------------------------------------------
    @Composable
    private fun accountRowItem(
        vm: HomeViewModel,
        features: List<BottomFeature>,
    ) {
        // The account shortcut follows the same width rule, 75dp or 90dp, as its siblings.
        val text = stringResource(R.string.myhome_bottom_label_account)
        val width = (if (vm.getUserAccountInfo().isFeaturesMax()) 75 else 90).dp

        // This is the only shortcut passed selected = true. Its tap selects AccountCard, and it
        // reports its width only when ACCOUNT is first in features.
        ImageWithTextVertical(
            imageRes = R.drawable.home_bottom_icon_myaccount,
            text = text,
            onClick = {
                CMAAnalytics.logAction("home", "myhome_myaccount")
                vm.homeState.value = UiState.LoadingState
                vm.slideAnimState.value = CardType.AccountCard
            },
            width = width,
            selected = true,
            onValueChange = { if (features[0] == BottomFeature.ACCOUNT) vm.widthState.value = it },
        )
    }

    /**
     * Builds the scrolling home body in one Box. At the top sits either the row of profile avatars
     * or the offline-devices message; spotlight cards are anchored 190dp above the bottom, and the
     * bottom shortcut row sits at the bottom start. Profiles are requested through vm once on
     * entry and observed from vmProfiles.
     */
    @Composable
    private fun homeComponents(
        vm: HomeViewModel,
        vmProfiles: ProfilesViewModel,
        onGetView: (String) -> Unit,
        registerMyAccountHomeAnimationCall: (String, String, Boolean) -> Unit,
    ) {
        // routerStatus selects the top section below: a value of 0 shows the avatar row, and any
        // other value shows the offline-devices text.
        val deviceCountFromRouter by vm.routerStatus.collectAsState()

        // Runs once per entry into the composition, handing vmProfiles to the view model so it can
        // fill vmProfiles.profiles.
        LaunchedEffect(true) {
            vm.loadProfiles(vmProfiles)
        }

        // for profiles
        val clipProfiles by vmProfiles.profiles.collectAsState()
        val collectSpotlightCardsStateAsState by vm.spotlightCardsState.collectAsState()
        // Used only to detect the last avatar, which gets horizontalPadding instead of itemSpacing
        // as its end padding.
        val size = clipProfiles.size
        val homeLoadState by vm.homeLoadState.collectAsState()
        // A device count of zero hides the device indicator on every avatar (see showDevices
        // below).
        val deviceCount by vmProfiles.getDeviceCount().collectAsState()

        // The outer Box scrolls vertically, while the spotlight cards and the bottom row are
        // aligned to its bottom edge rather than stacked in the column.
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .enableTestTags()
                    .verticalScroll(rememberScrollState()),
        ) {
            Column(
                modifier =
                    Modifier
                        .align(Alignment.TopStart)
                        .fillMaxWidth()
                        .enableTestTags(),
            ) {
                // The profile avatars are shown only when routerStatus is exactly 0.
                if (deviceCountFromRouter == 0) {
                    /* here show my profile items */
                    Row(
                        modifier =
                            Modifier
                                .horizontalScroll(rememberScrollState())
                                .alpha(1.0f)
                                .padding(top = 15.dp)
                                .enableTestTags()
                                .fillMaxWidth(),
                    ) {
                        // Every avatar gets horizontalPadding at its start, and its end padding
                        // depends on position. For example, with three profiles, indices 0 and 1
                        // end with itemSpacing and index 2 ends with horizontalPadding.
                        clipProfiles.forEachIndexed { index, profileNode ->
                            Box(
                                modifier =
                                    Modifier
                                        .padding(
                                            start = horizontalPadding,
                                            end = if (size - 1 == index) horizontalPadding else itemSpacing,
                                        ).enableTestTags(),
                            ) {
                                // position of the avatar, handed on to the profile screen animation
                                var itemOffset = Offset.Zero
                                // Paused profiles use the homeOfflinePause image and all others
                                // use homeOfflineOnline; a null avatarId falls back to avatar 1.
                                val avatarResId =
                                    if (profileNode.getProfileStatus() == SyncState.PAUSED) {
                                        IconUtil().getAvatar(
                                            profileNode.profileItem.avatarId ?: 1,
                                        ).homeOfflinePause
                                    } else {
                                        IconUtil().getAvatar(
                                            profileNode.profileItem.avatarId ?: 1,
                                        ).homeOfflineOnline
                                    }
                                // A null profile name is shown as empty text.
                                val status = profileNode.profileItem.profile ?: ""
                                // The device indicator needs three conditions: no card expanded,
                                // homeLoadState at Success, and a non-zero device count. Before
                                // choosing a route, a tap clears the quick-pay flow flag and sets
                                // the flag that requests the notification slide animation on
                                // returning from profiles.
                                ProfileStatusIcon(
                                    iconRes = avatarResId,
                                    text = status,
                                    showDevices = !vm.isExpanded.value && homeLoadState == ScreenState.Success && deviceCount != 0,
                                    modifier =
                                        Modifier
                                            .enableTestTags()
                                            .onGloballyPositioned {
                                                // Stores the avatar's top-left in root pixel
                                                // coordinates shifted by 30 on each axis; for
                                                // example, bounds starting at (40, 200) are stored
                                                // as (70, 230). The click handler reads this value.
                                                val topLeft = it.boundsInRoot().topLeft
                                                itemOffset = topLeft.copy(x = topLeft.x + 30.0f, y = topLeft.y + 30.0f)
                                            },
                                    onClick = {
                                        CMAAnalytics.logAction("home", "onclick-select profile")
                                        AppState.isQuickPayFlow = false
                                        AppState.showHomeNotificationSlideAnimationOnProfileBack = true
                                        if (WiFiUtils().isDeviceManagementSupported() && WiFiUtils().isProfileManagementSupported()) {
                                            // Reached only when both device management and profile
                                            // management are supported; the stored offset is
                                            // packed into an ItemPosition.
                                            val position = ItemPosition(itemOffset.x, itemOffset.y)
                                            val gson = Gson()
                                            val json = Gson().toJson(position)
                                            // "/" would break the navigation route, so it is escaped before encoding
                                            val escapedPosition = gson.fromJson(json.replace("/", "@\$@"), ItemPosition::class.java)
                                            // The position is registered under the key
                                            // "item_position" as kotlinx JSON, with the flag true,
                                            // before onGetView navigates, so it is already
                                            // registered when navigation starts.
                                            registerMyAccountHomeAnimationCall("item_position", Json.encodeToString(escapedPosition), true)
                                            // The tapped avatar's index becomes the profile
                                            // pager's starting page.
                                            AppState.profilePagerState = index
                                            // Route segments in order: avatar index, pid (0 if
                                            // null), encoded profile name (empty if null),
                                            // avatarId as is, masterBit (false if null), and the
                                            // literal HOME.
                                            onGetView(
                                                "${NavRoute.HomeToProfileDetails.route}/$index/${
                                                    profileNode.profileItem.pid ?: 0
                                                }/${
                                                    (profileNode.profileItem.profile ?: "").encodeProfileName()
                                                }/${profileNode.profileItem.avatarId}/${profileNode.profileItem.masterBit ?: false}/HOME",
                                            )
                                        } else {
                                            // The pager index is stored only when profile
                                            // management itself is unsupported. When only device
                                            // management is missing, profilePagerState keeps its
                                            // previous value.
                                            if (!WiFiUtils().isProfileManagementSupported()) {
                                                AppState.profilePagerState = index
                                            }
                                            // Clears any leftover display name before the
                                            // add-person-name flow starts.
                                            AppState.personNameForDisplay = ""
                                            // Same segments as the details route minus the leading
                                            // index, since this route does not take one.
                                            onGetView(
                                                "${NavRoute.HomeToAddPersonName.route}/${
                                                    profileNode.profileItem.pid ?: 0
                                                }/${
                                                    (profileNode.profileItem.profile ?: "").encodeProfileName()
                                                }/${profileNode.profileItem.avatarId}/${profileNode.profileItem.masterBit ?: false}/HOME",
                                            )
                                        }
                                    },
                                    profileItem = profileNode,
                                )
                            }
                        }
                    }
                } else {
                    // Runs once whenever the avatar row is replaced by the message, resetting the
                    // pager to its first page.
                    LaunchedEffect(true) {
                        AppState.profilePagerState = 0
                    }
                    // Fixed insets of 57dp on each side and 83dp (68 + 15) at the top centre the
                    // offline-devices message.
                    Row(
                        modifier =
                            Modifier
                                .alpha(1.0f)
                                .padding(start = 57.dp, top = 68.dp + 15.dp, end = 57.dp),
                        horizontalArrangement = Arrangement.Center,
                    ) {
                        StandardText(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.offline_devices_found),
                            textAlign = TextAlign.Center,
                            style = Typography.bodyCentered,
                        )
                    }
                }
            }

            // Read once per composition and passed as the last argument to spotlightCardRow.
            val termsCheckPassed = vm.isTermsCheckPassed()
            // The callbacks are positional, in this order: slide dismissal, a dismiss handler,
            // button click, expanded-state change, and the low-QoE check.
            spotlightCardRow(
                1.0f,
                isDeviceLong,
                vm,
                collectSpotlightCardsStateAsState,
                Modifier
                    .padding(bottom = 190.dp)
                    .align(Alignment.BottomCenter),
                { card, isSlideUp ->
                    if (isSlideUp && card.dismissible == true) {
                        // A slide-up dismisses only cards whose dismissible flag is true; a null
                        // or false flag, or a slide in the other direction, does nothing here.
                        vm.dismissCard(card)
                    }
                },
                { card -> vm.handleSpotLightCardDismiss(card) },
                { card, isSlideUp ->
                    val gaKey = card.button.gaKey
                    // Analytics fire only when the card button has a gaKey, but the click is
                    // always forwarded to onCardClick.
                    if (gaKey != null) {
                        CMAAnalytics.logAction(gaKey, "onclick-spotlight button click")
                        CMAAnalytics.logClick("link_text", gaKey)
                    }
                    vm.onCardClick(card, isSlideUp)
                },
                { isExpanded -> vm.cardExpandedState.value = isExpanded },
                { vm.checkLowQoe() },
                termsCheckPassed,
            )
            // Uses bottomRow's default feature list, taken from the account info, aligned to the
            // bottom-start corner of the Box.
            bottomRow(vm, Modifier.align(Alignment.BottomStart))
        }
    }

    /**
     * Entry point of the screen. It computes isDeviceLong, wires back handling, one-shot effects
     * and a lifecycle observer, then chooses from screenState between the pull-to-refresh content,
     * a loader, or nothing.
     */
    @Composable
    fun render(
        getView: (String) -> Unit = {},
        troubleShootSharedViewModel: TroubleShootSharedViewModel,
        vm: HomeViewModel = hiltViewModel(),
        vmProfiles: ProfilesViewModel = hiltViewModel(),
        deviceViewModel: ChatButtonViewModel = hiltViewModel(),
        registerMyAccountHomeAnimationCall: (String, String, Boolean) -> Unit = { _, _, _ -> },
    ) {
        // Remembered across recompositions; nothing in this function sets it to false, so the back
        // override stays active.
        val backHandlerEnabled = remember { mutableStateOf(true) }
        val lifecycleOwner = LocalLifecycleOwner.current
        // The hosting activity must be MainActivity, otherwise this cast throws
        // ClassCastException.
        val activity = LocalActivity.current as MainActivity
        isDeviceLong =
            com.zentano.cma.core.util.isDeviceLong(
                LocalConfiguration.current,
                statusBarPadding,
                navigationBarPadding,
            )
        val screenState by vm.screenState.collectAsState()
        val remoteConfig = ConfigState.configItem

        // Back moves the whole task to the background instead of popping the home destination.
        BackHandler(backHandlerEnabled.value) {
            activity.moveTaskToBack(true)
        }

        // Restarts and reloads spotlight cards whenever isAccountReady or the remote config item
        // changes identity.
        LaunchedEffect(vm.isAccountReady, remoteConfig) {
            vm.loadSpotLightCards(false)
        }

        // Keyed on the refreshEvents object, so it restarts only if the view model exposes a
        // different instance.
        LaunchedEffect(vm.refreshEvents) {
            vm.handleRefreshEvent(activity)
        }

        // On each new lifecycle owner, resets the My Account and quick-pay animation flags and
        // attaches a fresh observer. onDispose removes it, so an old owner never keeps driving the
        // view models.
        DisposableEffect(lifecycleOwner) {
            AppState.isMyAccountVisible = false
            AppState.isQuickPayAnimation = false
            val observer =
                LifecycleEventObserver { _, event ->
                    when (event) {
                        // Four pieces of shared troubleshoot state are cleared on every start,
                        // before the home and chat view models begin their work.
                        Lifecycle.Event.ON_START -> {
                            troubleShootSharedViewModel.clearTroubleShoot()
                            troubleShootSharedViewModel.clearAutoPayFailure()
                            troubleShootSharedViewModel.clearLocalPaymentMethods()
                            troubleShootSharedViewModel.clearOtpSecondTimeFailure()

                            vm.onStart(lifecycleOwner)
                            deviceViewModel.onStart(lifecycleOwner)
                        }
                        // On resume, the view model's scope is cancelled whenever the terms check
                        // has not passed.
                        Lifecycle.Event.ON_RESUME ->
                            if (!vm.isTermsCheckPassed()) {
                                vm.cancelScope()
                            }
                        // On stop, the home view model is stopped and its polling halted; the chat
                        // view model receives no stop call here.
                        Lifecycle.Event.ON_STOP -> {
                            vm.onStop(lifecycleOwner)
                            vm.stopPolling()
                            Timber.tag("PReview").d("homepagecard_deadzones : ON_STOP")
                        }

                        else -> {}
                    }
                }
            lifecycleOwner.lifecycle.addObserver(observer)
            CMAAnalytics.logEvent("home", "OnDispose")

            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        // The gateway status check runs once per entry into the composition, with the activity
        // passed through.
        LaunchedEffect(true) {
            vm.checkGatewayStatus(activity)
        }

        // Navigation observation starts once and receives every callback and view model it may
        // route through.
        LaunchedEffect(true) {
            vm.observeNavigation(
                getView,
                troubleShootSharedViewModel,
                activity,
                registerMyAccountHomeAnimationCall,
                deviceViewModel,
            )
        }

        // Success and Idle both render the refreshable content, and Loading shows the loader. Any
        // other state renders nothing.
        when (screenState) {
            ScreenState.Success, ScreenState.Idle ->
                PullToRefresh(
                    modifier = Modifier.background(homeBackgroundColor),
                    compactMode = vm.isRefreshing(),
                    loadingStatus = vm.refreshState.value,
                    onRefresh = {
                        CMAAnalytics.logEvent("home", "PullToRefresh")
                        vm.onRefresh(activity)
                    },
                    onAnimationCompleted = { vm.finishRefresh() },
                    content = {
                        homeContent(vm, vmProfiles, getView, registerMyAccountHomeAnimationCall)
                    },
                )

            ScreenState.Loading -> Loader()

            else -> {}
        }
    }

    /**
     * Chooses what to draw from vm.homeState: expand or shrink greeting animations, the bottom
     * jump-link animation in either direction, or the base layout. Each animation branch notifies
     * the view model once it is shown.
     */
    @Composable
    private fun homeContent(
        vm: HomeViewModel,
        vmProfiles: ProfilesViewModel,
        getView: (String) -> Unit,
        registerMyAccountHomeAnimationCall: (String, String, Boolean) -> Unit,
    ) {
        when (vm.homeState.value) {
            // Because && binds tighter than ||, the card is highlighted on any autopay failure, on
            // Pending or Processing only while autopay is enabled, or when tapTarget is
            // "paymentfailure". For example, autopay disabled with status Pending is not
            // highlighted.
            UiState.ContentState -> {
                CardExpandAnimation(
                    content = { StandardText(modifier = Modifier.padding(horizontalPadding), text = vm.animationText, style = Typography.greeting) },
                    selected =
                        vm.autoPayStatus.value == AutoPayStatus.Failure ||
                            vm.isAutoPayEnabled.value && vm.autoPayStatus.value == AutoPayStatus.Pending ||
                            vm.isAutoPayEnabled.value && vm.autoPayStatus.value == AutoPayStatus.Processing ||
                            vm.notificationData.tapTarget == "paymentfailure",
                    compact = isDeviceLong,
                )
                // Fires once per entry into ContentState, telling the view model the expand
                // animation is on screen.
                LaunchedEffect(true) {
                    vm.onCardExpandShown()
                }
            }

            // The same highlight rules as the expand case plus tapTarget "moreinfo", all
            // suppressed once the notification has been dismissed.
            UiState.CollapseState -> {
                CardShrinkAnimation(
                    content = { StandardText(modifier = Modifier.padding(horizontalPadding), text = vm.animationText, style = Typography.greeting) },
                    selected =
                        !vm.isNotificationDismissed.value &&
                            (
                                vm.autoPayStatus.value == AutoPayStatus.Failure ||
                                    vm.isAutoPayEnabled.value && vm.autoPayStatus.value == AutoPayStatus.Pending ||
                                    vm.isAutoPayEnabled.value && vm.autoPayStatus.value == AutoPayStatus.Processing ||
                                    vm.notificationData.tapTarget == "paymentfailure" ||
                                    vm.notificationData.tapTarget == "moreinfo"
                            ),
                    compact = isDeviceLong,
                )
                // Notifies the view model once per entry into CollapseState.
                LaunchedEffect(true) {
                    vm.onCardShrinkShown()
                }
            }

            // Plays the jump link forward without the link shown. It starts from widthState and
            // slides in the card type chosen by the bottom-row tap that set LoadingState.
            UiState.LoadingState -> {
                BottomJumpLinkAnimation(
                    color = vm.backgroundColor.value,
                    startPadding = vm.widthState.value,
                    cardType = vm.slideAnimState.value,
                    features = vm.getUserAccountInfo().getBottomFeatures(),
                )
                // Signals once that the forward jump-link animation has started.
                LaunchedEffect(true) {
                    vm.onBottomJumpLinkShown()
                }
            }

            // The same animation with showLink set, using the stored width and card type, after
            // which the view model is told the reverse has been shown.
            UiState.IdleState -> {
                BottomJumpLinkAnimation(
                    color = vm.backgroundColor.value,
                    showLink = true,
                    startPadding = vm.widthState.value,
                    cardType = vm.slideAnimState.value,
                    features = vm.getUserAccountInfo().getBottomFeatures(),
                )
                LaunchedEffect(true) {
                    vm.onBottomJumpLinkReversed()
                }
            }

            else ->
                BaseContainer(
                    colorMode = ColorMode.COLOR_LIGHT,
                    content = {
                        Column {
                            // The greeting is a string resource id supplied by vm.greetingText,
                            // padded by horizontalPadding at the start and top.
                            Column {
                                Row(
                                    modifier = Modifier.padding(start = horizontalPadding, top = horizontalPadding),
                                ) {
                                    StandardText(
                                        modifier = Modifier,
                                        text = stringResource(vm.greetingText),
                                        style = Typography.greeting,
                                    )
                                }
                            }
                            // Slides the home body in with visible fixed at true, so the entrance
                            // plays on entry and the content then stays shown.
                            VerticalSlideInAnimationNonFade(
                                content = {
                                    Column(
                                        modifier =
                                            Modifier
                                                .fillMaxSize()
                                                .background(homeBackgroundColor)
                                                .enableTestTags(),
                                    ) {
                                        // The callbacks are wrapped in new lambdas that forward
                                        // their arguments unchanged to getView and
                                        // registerMyAccountHomeAnimationCall.
                                        homeComponents(
                                            vm,
                                            vmProfiles,
                                            { getView(it) },
                                            { key, value, z -> registerMyAccountHomeAnimationCall(key, value, z) },
                                        )
                                    }
                                },
                                visible = true,
                            )
                        }
                    },
                )
        }
    }

    /**
     * The declaration order of these constants does not set the on-screen order; bottomRow follows
     * the order of the list it is given.
     */
    enum class BottomFeature { WIFI, STREAM, BILLPAY, ACCOUNT }
}
