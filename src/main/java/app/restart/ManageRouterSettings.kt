/*
 * Renders a router-settings screen: a scrollable list of link rows, a restart button and a close
 * button pinned to the bottom, all inside BaseContainer. Each link row logs an analytics action,
 * clears the app-restart flag on the review view model and opens a configured address in a custom
 * tab, or a fixed default when the config value is empty. On entry the screen logs itself, listens
 * for review requests, and watches the lifecycle so that a stop asks for an in-app review and a
 * start sets the restart flag again. AccountRailItem draws each row with a one-second click
 * debounce and an optional divider below it.
 */
package app.restart

import com.zentano.cma.R
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.LinkTextData
import app.ui.components.CloseButton
import app.ui.components.openUrlInCustomTab
import app.ui.components.smallBorderedButton
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.wifi.editwifi.TopBar
import billpay.AppReviewViewModel
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.util.CMAAnalytics
import timber.log.Timber

/**
 * Holds only composable functions and no state, so every call starts from the parameters and the
 * composition locals it reads.
 */
object ManageRouterSettings {

    /**
     * Builds the whole screen. onNavigate receives route strings, and its default ignores them, so
     * the restart button leads nowhere unless a caller supplies it. troubleShootSharedViewModel is
     * passed in rather than created here, so it is the instance the caller shares with the next
     * screen. appReviewViewModel defaults to the Hilt-scoped instance.
     */
    @Composable
    fun Render(
        onNavigate: (route: String) -> Unit = { _ -> },
        troubleShootSharedViewModel: TroubleShootSharedViewModel,
        appReviewViewModel: AppReviewViewModel = hiltViewModel()
    ) {
        // The dispatcher can be null when no OnBackPressedDispatcherOwner is provided; the close
        // button then does nothing because it calls through a safe call.
        val dispatcher: OnBackPressedDispatcher? =
            LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val keyboardController = LocalSoftwareKeyboardController.current
        val context = LocalContext.current
        // This assignment runs on every recomposition, not once, because it sits directly in the
        // composable body.
        AppState.isMoreOptionVisible = true
        val lifeCycleOwner = LocalLifecycleOwner.current
        // One scroll state is shared by the scrolling column and by the showDivider check further
        // down, so the close button's isCustomEnter value follows the same measurement.
        val scrollStates =  rememberScrollState()

        // The constant key makes this run once each time the screen enters composition.
        // Recomposition does not run it again, so the screen is logged once per visit.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("wifi_manage_router_settings")
            appReviewViewModel.trackScreen("wifi_manage_router_settings")
        }

        // Keyed on the flow object, so collection restarts only if the view model hands out a
        // different flow. collect suspends for as long as the screen stays composed.
        LaunchedEffect(appReviewViewModel.reviewRequest) {
            appReviewViewModel.reviewRequest.collect { value ->
                Timber.tag("PReview").i("timerCompleted.collect %s ", value)
                // Emissions of false are only logged. Each true emission asks the view model to
                // show a review for this screen's name.
                if (value) {
                    appReviewViewModel.showReview(context,"wifi_manage_router_settings")
                }
            }
        }

        // Keyed on the lifecycle owner, so the observer is registered again only if the owner
        // changes. onDispose removes it, which keeps an old screen from reacting to later
        // lifecycle events.
        DisposableEffect(lifeCycleOwner) {
            val observer = LifecycleEventObserver { lifeCycleOwner, event ->
                if(event ==  Lifecycle.Event.ON_STOP){
                    // A stop covers the user leaving for a custom tab opened by a link row. At
                    // that point the view model is asked to launch the in-app review.
                    appReviewViewModel.launchInAppReview()
                    Timber.tag("PReview").i("HelpWithBillingScreen : %s ", event)
                }else  if(event ==  Lifecycle.Event.ON_START){
                    // On start, for example when returning from a custom tab, the restart flag is
                    // turned back on. This undoes the setAppRestartEnabled(false) each click
                    // handler calls before it leaves the screen.
                    appReviewViewModel.setAppRestartEnabled(true)
                }
            }
            lifeCycleOwner.lifecycle.addObserver(observer)
            onDispose {
                CMAAnalytics.logEvent("help_with_billing", "OnDispose")
                lifeCycleOwner.lifecycle.removeObserver(observer)

            }
        }

        BaseContainer(
           backgroundColor = ColorPalette.surfaceContainerLow,
            edgeColor = ColorPalette.white,
            colorMode = ColorMode.COLOR_DARK
        ) {
            val surface = ColorPalette.onTertiary
            // The outer Box stacks two children: the content column and, on top of it at the
            // bottom edge, the close-button column.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 1.dp)
                    .background(surface)
            ) {
                // The 70 dp bottom padding reserves the strip where the close-button column is
                // aligned in the same Box, so the list is not drawn under it.
                Column(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .padding(bottom = 70.dp)
                            .background(surface)
                            ) {
                    TopBar(text = stringResource(R.string.show_and_special_manage_router_settings))
                    Box(
                        Modifier
                            .fillMaxSize()
                            .background(surface)
                    ) {
                        // Aligned to BottomCenter, so a list shorter than the space sits against
                        // the bottom. Once it is taller, verticalScroll lets it scroll, and
                        // scrollStates.maxValue becomes non-zero.
                        Column(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth()
                                .padding(bottom = 0.dp)
                                .verticalScroll(scrollStates)
                                .background(surface)
                        ) {
                            // Every link row's handler runs the same order of steps. It logs the
                            // action, disables the app-restart flag before leaving the app, and
                            // looks up a config value by key. Because ifEmpty only replaces an
                            // empty string, any non-empty config value is opened as is. Here the
                            // key is "port_forwarding".
                            AccountRailItem(
                                text = stringResource(R.string.port_forwarding),
                                textData  = LinkTextData(stringResource(R.string.test_port_forwarding)),
                                showDivider = true,
                                onClick = {
                                    val action = "onclick-Port forwarding"
                                    CMAAnalytics.logAction("wifi_manage_router_settings", action)
                                    appReviewViewModel.setAppRestartEnabled(false)
                                    val key = ConfigState.getConfigItemByKey("port_forwarding")
                                    val url = key.ifEmpty {
                                        "https://www.isp.example/internet/manage-router"
                                    }
                                    openUrlInCustomTab(context, url)
                                }
                            )
                            // Same steps as the row above, using the key "port_management".
                            AccountRailItem(
                                text = stringResource(R.string.port_management),
                                textData  = LinkTextData(stringResource(R.string.test_port_management)),
                                showDivider = true,
                                onClick = {
                                    val action = "onclick-Port management"
                                    CMAAnalytics.logAction("wifi_manage_router_settings", action)
                                    appReviewViewModel.setAppRestartEnabled(false)
                                    val key = ConfigState.getConfigItemByKey("port_management")
                                    val url = key.ifEmpty {
                                        "https://www.isp.example/internet/manage-router"
                                    }
                                    openUrlInCustomTab(context, url)
                                }
                            )
                            // Same steps as the first row, using the key "lan_setup".
                            AccountRailItem(
                                text = stringResource(R.string.lan_setup),
                                textData  = LinkTextData(stringResource(R.string.test_lan_setup)),
                                showDivider = true,
                                onClick = {
                                    val action = "onclick-LAN setup"
                                    CMAAnalytics.logAction("wifi_manage_router_settings", action)
                                    appReviewViewModel.setAppRestartEnabled(false)
                                    val key = ConfigState.getConfigItemByKey("lan_setup")
                                    val url = key.ifEmpty {
                                        "https://www.isp.example/internet/manage-router"
                                    }
                                    openUrlInCustomTab(context, url)
                                }
                            )
                            // Same steps as the first row, using the key "dns_management".
                            AccountRailItem(
                                text = stringResource(R.string.dns_management),
                                textData  = LinkTextData(stringResource(R.string.test_dns_management)),
                                showDivider = true,
                                onClick = {
                                    val action = "onclick-DNS management"
                                    CMAAnalytics.logAction("wifi_manage_router_settings", action)
                                    appReviewViewModel.setAppRestartEnabled(false)
                                    val key = ConfigState.getConfigItemByKey("dns_management")
                                    val url = key.ifEmpty {
                                        "https://www.isp.example/internet/manage-router"
                                    }
                                    openUrlInCustomTab(context, url)
                                }
                            )
                            // No onClick is passed, so the default empty lambda runs. Tapping this
                            // row only passes through the debounce, and showDivider false leaves
                            // no line above the button that follows.
                            AccountRailItem(
                                text = stringResource(R.string.to_restart_the_internet_equipment),
                                textData  = LinkTextData(stringResource(R.string.use_the_advanced_wizard)),
                                showDivider = false
                            )
                            Column(modifier = Modifier
                                .padding(start = AppDimens.contentPadding,
                                    end = AppDimens.contentPadding,
                                    bottom = AppDimens.contentPadding
                                )
                            )  {
                                // On click, the shared troubleshooting state is cleared before
                                // navigating, so the restart screen reached through NavRoute does
                                // not see data left from an earlier run.
                                smallBorderedButton(
                                    modifier = Modifier.fillMaxWidth(),
                                    stringResource(R.string.restart_internet_equipment),
                                    onClick = {
                                        val action = "onclick-Restart my Internet equipment"
                                        CMAAnalytics.logAction("wifi_manage_router_settings", action)
                                        appReviewViewModel.setAppRestartEnabled(false)
                                        troubleShootSharedViewModel.clearTroubleShoot()
                                        onNavigate(NavRoute.RestartYourNetworkScreen.route)
                                    },
                                    enabled = false,
                                )
                            }
                        }
                    }
                }
                // maxValue is 0 when the list fits without scrolling, so showDivider is false then
                // and true only when the content overflows.
                val showDivider = scrollStates.maxValue != 0
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                ) {
                    // Closing goes through the back-press dispatcher rather than onNavigate, so
                    // whatever back handling the host has registered decides where the user lands.
                    CloseButton(
                        Modifier.background(surface),
                        onClick = {
                            dispatcher?.onBackPressed()
                        },
                        isCustomEnter = showDivider
                    )
                }
            }
        }
    }

    /**
     * Draws one row: a 20 dp leading gap, a title over a smaller line taken from textData.text, an
     * optional chevron, and an optional divider. Only textData.text is read from LinkTextData. The
     * row is emitted into the caller's layout, which in Render is a Column, so the divider lands
     * directly below the row.
     */
    @Composable
    fun AccountRailItem(
        text: String,
        textData: LinkTextData,
        showDivider: Boolean = false,
        showArrow: Boolean = true,
        onClick: () -> Unit = {},
    ) {
        // composed gives each row instance its own remembered click time and interaction source,
        // kept across recompositions. indication = null means a tap shows no ripple.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .composed {
                    // Ignores clicks that arrive within a second of the last accepted one
                    val lastClickTime = remember { mutableLongStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // Wall-clock milliseconds are compared with the last accepted click. The
                        // stored value starts at 0, so the first tap is always accepted.
                        val now = System.currentTimeMillis()
                        // Only accepted taps update lastClickTime. Taps at 5000, 5600 and 6100 ms
                        // run onClick at 5000, ignore 5600 (600 ms later), and run it again at
                        // 6100 (1100 ms after 5000).
                        if (now - lastClickTime.longValue > 1000L) {
                            lastClickTime.longValue = now
                            onClick()
                        }
                    }
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.size(20.dp))
            // With the arrow shown, the text column takes 85% of the width left after the spacer,
            // leaving the rest for the chevron. Without it, the column takes the full width.
            Column(
                modifier =
                    if(showArrow)
                        Modifier
                            .fillMaxWidth(0.85f)
                            .padding(top = 10.dp, bottom = 15.dp)
                    else  Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 15.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = text,
                        style = Typography.textStyle6,
                        modifier = Modifier
                            .padding(end = 20.dp)
                    )

                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(
                        text = textData.text,
                        style = Typography.textStyle12,
                        modifier = Modifier.padding(top = 4.dp, end = 20.dp),
                        
                    )

                }
            }
            // The chevron uses the fixed content description "right arrow", which accessibility
            // services read aloud.
            if(showArrow) {
                Image(
                    painter = painterResource(R.drawable.chevron_right),
                    contentDescription = "right arrow"
                )
            }
        }
        // The divider sits outside the Row, so it spans the full width without the 20 dp leading
        // gap and is not part of the clickable area.
        if (showDivider) {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(0.5f)
                    .height(1.dp),
                color = ColorPalette.outlineVariant
            )
        }
    }
}
