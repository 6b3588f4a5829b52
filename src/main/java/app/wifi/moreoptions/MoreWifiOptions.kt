/*
 * Builds a full-screen "more options" menu in Jetpack Compose. After a short delay the menu slides
 * up from the bottom. It lists a manage-profile row, then household, extender and router rows that
 * appear only when the matching WiFiUtils check passes, and ends with a close button that sends a
 * back press. Render drives the screen: it resets flags in the shared AppState and
 * HomeAnimateState objects, starts analytics and view-model work, and turns view-model events into
 * calls to onNavigate. AccountRailItem draws each row with its own one-second click debounce, and
 * the private click handlers update AppState before handing a route to onNavigate.
 */
package app.wifi.moreoptions

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_mywifi.R
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.ColorMode
import app.ui.components.LinkTextData
import app.wifi.editwifi.TopBarMoreOptions
import app.ui.UiEvent
import kotlinx.coroutines.delay
import app.navigation.NavRoute
import app.theme.AppTypography
import app.theme.ColorPalette
import timber.log.Timber
import app.util.onScreenDisposed
import accounthome.AccountHomeViewModel

/**
 * Holds no fields of its own; screen state lives in Compose state, the view model, and the shared
 * AppState and HomeAnimateState objects.
 */
object MoreWifiOptions {

    @Composable
    fun Render(
        onNavigate: (String) -> Unit = {},
        vm: AccountHomeViewModel = hiltViewModel(),
        onFacebookLogoutCompletionHandler: (Boolean) -> Unit = {}
    ) {
        // Null when no back-dispatcher owner is provided, in which case the close button does
        // nothing, because handleBack only calls onBackPressed on a non-null dispatcher.
        val backDispatcher =
            LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        val lifecycleOwner = LocalLifecycleOwner.current
        val context = LocalContext.current
        // Keyed on a constant, so it runs once per entry into composition. After one second it
        // clears the grey-line flag that the household click sets and calls
        // enableAppRestart(true). Leaving composition before the second passes cancels both steps.
        LaunchedEffect(true) {
            delay(1000)
            AppState.isMyHouseHoldGreyLine = false
            vm.enableAppRestart(true)
        }

        // Initialize the state
        val isVisible = remember { mutableStateOf(false) }
        // isVisible starts false, so the first frames show no menu. Flipping it 200 ms later
        // triggers the enter animation of the AnimatedVisibility below.
        LaunchedEffect(true) {
            delay(200)
            isVisible.value = !isVisible.value
        }
        // These writes to shared objects sit in the composition body, not in an effect, so they
        // repeat on every recomposition of Render rather than once.
        HomeAnimateState.isNavigateToProfile = false
        HomeAnimateState.isAnimateAvatar = false
        HomeAnimateState.onProfileClicked = false
        HomeAnimateState.isBgColorChange = false
        // The completion callback is likewise invoked with true on each composition of Render.
        onFacebookLogoutCompletionHandler(true)
        HomeAnimateState.isFromMoreOption = true
        // collect does not return while the flow stays active. So the three setup calls run once
        // before it, and any code placed after collect would only run if the flow completed.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("wifi_more_options")
            vm.onStart(lifecycleOwner)
            vm.recordScreen("wifi_more_options")
            vm.eventFlow.collect { event ->
                CMAAnalytics.logEvent("wifi_more_options", "viewModel.eventFlow" + "$event")
                // Continue always goes to the login route, NavigateTo forwards the route carried
                // by the event, and every other event is only logged.
                when (event) {
                    is UiEvent.Continue -> {
                        onNavigate(NavRoute.AccountHomeScreenToLoginScreen.route)
                    }

                    is UiEvent.NavigateTo -> {
                        onNavigate(event.route)
                    }

                    else -> {}
                }
            }
        }

        // Keyed on the flow instance, so collection restarts only if vm.timerCompleted returns a
        // different flow.
        LaunchedEffect(vm.timerCompleted) {
            vm.timerCompleted.collect { timerCompleted ->
                Timber.tag("PReview").d("timerCompleted.collect %s ", timerCompleted)
                // Only a true value records the screen, here through the recordScreen overload
                // that takes a Context.
                if (timerCompleted) {
                    vm.recordScreen(context, "wifi_more_options")
                }
            }
        }
        // Keyed on lifecycleOwner: if the owner changes, onDispose removes the observer from the
        // old lifecycle before a new observer is added to the new one.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_STOP) {
                    // Runs on every ON_STOP that arrives while the screen is still composed, for
                    // example when the app goes to the background.
                    vm.dismissReview()

                    Timber.tag("PReview").d("MoreWifiOption : %s ", event)

                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)

            // Runs when the screen leaves composition or the key changes. Removing the observer
            // here stops the old lifecycle from calling back into this view model.
            onDispose {
                onScreenDisposed(context)
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
        BaseContainer(
            backgroundColor = ColorPalette.screenBackground,
            edgeColor = ColorPalette.secondaryBackground,
            colorMode = ColorMode.COLOR_DARK
        ) {
            Column(
                modifier = Modifier.background(ColorPalette.screenBackground)
            ) {
                // Enter slides in over 300 ms from a full-height offset, because initialOffsetY
                // returns the measured height, combined with a default fade. Exit uses the default
                // slide.
                AnimatedVisibility(
                    visible = isVisible.value,
                    enter = slideInVertically(
                        animationSpec = tween(300),
                        initialOffsetY = { it }
                    ) + fadeIn(),
                    exit = slideOutVertically()
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(ColorPalette.menuBackground)
                    ) {
                        // Title
                        TopBarMoreOptions(
                            stringResource(R.string.more_options).lowercase()
                                .replaceFirstChar { it.uppercase() }
                        )
                        // The weighted spacer takes all spare height in the full-size column,
                        // which pushes the rows and close button to the bottom, below the title.
                        Spacer(modifier = Modifier.weight(1f))

                        // The manage-profile row is always present. Each later row depends on a
                        // check made on a freshly created WiFiUtils instance.
                        AccountRailItem(
                            text = stringResource(R.string.cma_manage_profile),
                            textData = LinkTextData(stringResource(R.string.cma_manage_profile_description)),
                            iconRes = R.drawable.manage_profile,
                            showDivider = true,
                            onClick = { onManageProfileClick(vm, onNavigate) }
                        )
                        if (WiFiUtils().isProfileManagementSupported()) {
                            AccountRailItem(
                                text = stringResource(R.string.manage_my_household),
                                textData = LinkTextData(stringResource(R.string.manage_my_household_description)),
                                iconRes = R.drawable.ic_manage_my_household,
                                showDivider = true,
                                onClick = { onManageHouseholdClick(onNavigate, vm) }
                            )
                        }
                        if (WiFiUtils().isDeviceManagementSupported()) {
                            AccountRailItem(
                                text = stringResource(R.string.install_an_extender),
                                textData = LinkTextData(stringResource(R.string.install_an_extender_description)),
                                iconRes = R.drawable.ic_install_extender,
                                showDivider = true,
                                onClick = { onInstallExtenderClick(vm, onNavigate) }
                            )
                        }
                        // This is the only row built with no divider under it.
                        if (WiFiUtils().showManageRouter()) {
                            AccountRailItem(
                                text = stringResource(R.string.manage_router_settings),
                                textData = LinkTextData(stringResource(R.string.manage_router_settings_description)),
                                iconRes = R.drawable.manage_router,
                                showDivider = false,
                                onClick = { onManageRouterClick(vm, onNavigate) }
                            )
                        }
                        // Closing goes through the back dispatcher rather than onNavigate, so the
                        // screen is left the same way the system back key would leave it.
                        CloseButton(onClick = {
                            handleBack(backDispatcher)
                        })
                    }
                }
            }
            // While the flag set by the household click holds, a 1 dp, full-height dark gray line
            // is drawn in the container. The launch effect above clears the flag one second after
            // Render enters composition.
            if (AppState.isMyHouseHoldGreyLine) {
                Row(horizontalArrangement = Arrangement.End) {
                    Divider(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp),
                        color = Color.DarkGray
                    )
                }
            }
        }
    }

    private fun handleBack(backDispatcher: OnBackPressedDispatcher?) {
        backDispatcher?.onBackPressed()
    }

    @Composable
    fun AccountRailItem(
        text: String,
        textData: LinkTextData,
        @DrawableRes iconRes: Int,
        showDivider: Boolean = false,
        onClick: () -> Unit = {}
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .composed {
                    // Ignores a click that comes within a second of the previous one
                    val lastClickTime = remember { mutableLongStateOf(0L) }
                    // indication = null removes the press ripple, so a tap gives no visual
                    // feedback.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        val now = System.currentTimeMillis()
                        // The gap must be strictly greater than 1000 ms. With a click accepted at
                        // 5000 ms, a click at 5800 (gap 800) is ignored, one at 6000 (gap 1000) is
                        // ignored, and one at 6100 (gap 1100) fires. The first click passes
                        // because lastClickTime starts at 0.
                        if (now - lastClickTime.longValue > 1000L) {
                            lastClickTime.longValue = now
                            onClick()
                        }
                    }
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(20.dp))

            // Logo
            Image(
                painter = painterResource(iconRes),
                contentDescription = "image",
                modifier = Modifier
                    .height(40.dp)
                    .width(40.dp)
            )

            Spacer(modifier = Modifier.width(20.dp))

            // Text section
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.82f)
                    .padding(top = 15.dp, bottom = 15.dp)
            ) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = text,
                        modifier = Modifier.padding(end = 10.dp),
                        style = AppTypography.itemTitle,
                    )
                }
                Row(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = textData.text,
                        modifier = Modifier.padding(end = 10.dp),
                        style = AppTypography.itemDescription,
                    )
                }
            }

            // Arrow
            Image(
                painter = painterResource(R.drawable.ic_arrow_right),
                contentDescription = "right arrow"
            )
        }

        // Divider
        if (showDivider) {
            // Drawn outside the Row, so it spans the full width of the caller's layout under the
            // row, at half opacity.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(0.5f)
                    .height(1.dp),
                color = ColorPalette.dividerColor
            )
        }
    }

    /**
     * Disables app restart and sets the isFromMoreOptions flag before navigating. The route used
     * is AccountHomeToManageMyHouseHoldScreen.
     */
    private fun onManageProfileClick(
        vm: AccountHomeViewModel,
        onNavigate: (String) -> Unit
    ) {
        vm.enableAppRestart(false)
        AppState.isFromMoreOptions = true
        onNavigate(NavRoute.AccountHomeToManageMyHouseHoldScreen.route)
    }

    private fun onManageHouseholdClick(
        onNavigate: (String) -> Unit,
        vm: AccountHomeViewModel
    ) {
        CMAAnalytics.logAction("wifi_more_options", "select-Manage my household")
        // This flag is what makes Render draw the grey line until its delayed reset.
        AppState.isMyHouseHoldGreyLine = true
        // The view model's list index is appended as a path segment, so an index of 2 yields the
        // route followed by "/2".
        onNavigate(NavRoute.AccountHomeToManageMyHouseHoldProfileScreen.route + "/" + vm.listIndex())
    }

    private fun onInstallExtenderClick(vm: AccountHomeViewModel, onNavigate: (String) -> Unit) {
        vm.enableAppRestart(false)
        CMAAnalytics.logAction("wifi_more_options", "select-Install an extender")
        // Stores a start-point marker in the shared AppState before the route change.
        AppState.installExtendStartPoint = "install_extend_from_more_option"
        onNavigate(NavRoute.AccountHomeToInstallXtendScreen.route)
    }

    private fun onManageRouterClick(vm: AccountHomeViewModel, onNavigate: (String) -> Unit) {
        vm.enableAppRestart(false)
        CMAAnalytics.logAction("wifi_more_options", "select-Manage router settings")
        // Clears the shared more-options visibility flag before moving to the router settings
        // route.
        AppState.isMoreOptionVisible = false
        onNavigate(NavRoute.MoreWifiOptionsToManageRouterSettings.route)
    }
}
