/*
 * Runs the dead-zone step of the troubleshooting health check as one composable screen. It asks
 * the shared view model to start the scan, shows an intro circle for one second, and then plays
 * Lottie animations chosen by whether the home QoE list is empty and whether dead-zone devices
 * were found. Local mutable states form a small state machine: animation completion sets flags,
 * and keyed LaunchedEffects react to those flags with delays before moving on. Events from the
 * view model's equipment flow switch to a full error screen, and the button helpers send
 * navigation routes back through the caller's callback.
 */
package troubleshoot

import app.ui.components.ColorMode
import app.ui.components.BaseContainer
import app.ui.components.showErrorScreenTemplate
import app.ui.components.SecondaryButton
import app.ui.components.standardButton
import app.ui.components.StandardText
import app.ui.components.CloseButton
import app.ui.components.openCustomTab
import app.navigation.NavRoute
import app.theme.ColorPalette
import app.theme.Dimens
import app.theme.Typography
import app.restart2.ScreenRoute
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_mywifi.data.model.UserDeviceType
import kotlinx.coroutines.delay
import app.logging.Logger

/**
 * Holds the entry composable and its two private button rows; it keeps no state of its own, since
 * all state lives in values remembered inside Render.
 */
object TroubleshootCheckDeadZoneScreen {

    /**
     * routeParam is appended after a slash to the result route. The default view model comes from
     * hiltViewModel with the current activity as owner, so it is shared with other composables
     * scoped to that activity, and the cast throws unless the activity is a MainActivity.
     */
    @Composable
    fun Render(
        routeParam: String = "",
        onNavigateNextScreen: (String) -> Unit = {},
        viewModel: TroubleshootWifiHealthCheckViewModel = hiltViewModel(LocalActivity.current as MainActivity)
    ) {

        // Set once the no-dead-zone animation finishes; the effect keyed on it waits three seconds
        // and then navigates to the result screen.
        val canNavigate = remember { mutableStateOf(false) }
        // Switches the no-dead-zone path from the scanning animation to the single-play result
        // animation.
        val showFinalAnimation = remember { mutableStateOf(false) }
        // Set when the three-iteration scanning animation reaches progress 1.0, which starts the
        // fade-out sequence below.
        val progressAnimationDone = remember { mutableStateOf(false) }
        // Also decides the text and buttons: while false, the checking text and the close button
        // show.
        val checkDeadZone = remember { mutableStateOf(false) } // dead zone scan complete
        // True shows the error template instead of the results layout; only equipment-flow events
        // change it.
        val showError = remember { mutableStateOf(false) }
        // Starts true so the first second shows the intro circle; the delayed effect clears it and
        // nothing sets it back.
        val showIntro = remember { mutableStateOf(true) }
        // When set, progressAlpha animates the scanning animation's opacity from 1 to 0 over 300
        // ms.
        val fadeOutProgress = remember { mutableStateOf(false) }

        val progressAlpha = animateFloatAsState(if (fadeOutProgress.value) 0.0F else 1.0F, tween(300))
        // Grows the intro circle from 198 dp toward 260 dp over 300 ms once showIntro clears; 260
        // dp matches the fixed circle in the results layout.
        val circleSize = animateDpAsState((if (showIntro.value) 198 else 260).dp, tween(300))

        val lifecycleOwner = LocalLifecycleOwner.current
        // Starts the dead-zone check on first composition, and again if the lifecycle owner
        // changes. It calls onStop with the same owner when the screen leaves composition or the
        // key changes.
        DisposableEffect(lifecycleOwner) {

            viewModel.checkDeadZone()
            onDispose {
                viewModel.onStop(lifecycleOwner)
            }
        }

        // Leave the intro layout after a short delay
        LaunchedEffect(showIntro.value) {
            if (showIntro.value) {
                // Keyed on showIntro, so this reruns when the flag flips to false and then does
                // nothing.
                delay(1000)
                showIntro.value = false
            }
        }

        // Fade out the progress animation, then switch to the final animation
        LaunchedEffect(progressAnimationDone.value) {
            if (progressAnimationDone.value) {
                // Timeline from the end of the scan: one second on the last frame, then a 300 ms
                // fade starts, and one second after that the final animation replaces it.
                delay(1000)
                fadeOutProgress.value = true
                delay(1000)
                showFinalAnimation.value = true
            }
        }

        // Collects for as long as the screen stays composed. Each branch suspends in delay inside
        // the collector, so a later event waits until the earlier event's three seconds have
        // passed.
        LaunchedEffect(true) {
            viewModel.equipmentFlowView.collect { event ->
                CMAAnalytics.logEvent("ts_health_check_failed", "viewModel.equipmentFlowView :: $event")
                when (event) {
                    is TroubleshootAction.RetryAction -> {
                        // Retry hides the error screen three seconds after the event, which
                        // returns the screen to the results layout.
                        delay(3000)
                        showError.value = false
                    }
                    is TroubleshootAction.DismissAction -> {
                        CMAAnalytics.logScreen("ts_health_check_failed")
                        // Dismiss shows the error screen three seconds later, replacing the
                        // results layout.
                        delay(3000)
                        showError.value = true
                    }
                }
            }
        }

        LaunchedEffect(canNavigate.value) {
            // Runs on first composition with the key false, so the log fires once before any
            // navigation and again when the flag turns true.
            CMAAnalytics.logEvent("ts_health_check_failed", "callNextScreen :: $canNavigate")
            if (canNavigate.value) {
                delay(3000)
                // BYOM users get a separate result route. Both routes append routeParam after a
                // slash, so a routeParam of "abc" gives the result route followed by "/abc".
                if (AppState.userDeviceType != UserDeviceType.BYOM) {
                    onNavigateNextScreen(NavRoute.TroubleshootDeadZoneResultScreen.route + "/" + routeParam)
                } else {
                    onNavigateNextScreen(NavRoute.TroubleshootDeadZoneResultByomScreen.route + "/" + routeParam)
                }
            }
        }

        // The three layouts are mutually exclusive: the intro comes first, then the results unless
        // showError is set, and the error template otherwise. The intro wins even if an error
        // event has already arrived.
        if (showIntro.value) {
            BaseContainer(colorMode = ColorMode.COLOR_LIGHT) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ColorPalette.screenBackground),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        AnimatedVisibility(
                            visible = true,
                            exit = fadeOut() + shrinkVertically(animationSpec = tween(300))
                        ) {
                            // An empty circle sized by circleSize, holding the place where the
                            // animation will appear.
                            Box(
                                modifier = Modifier
                                    .align(Alignment.CenterHorizontally)
                                    .padding(top = 72.dp)
                                    .size(circleSize.value)
                                    .clip(CircleShape)
                                    .background(ColorPalette.circleBackground),
                                contentAlignment = Alignment.Center
                            ) {
                            }
                        }
                    }
                    // The weighted spacer pushes the close button to the bottom of the column.
                    Spacer(Modifier.weight(0.8f).fillMaxWidth())
                    renderSingleButton(onNavigateNextScreen)
                }
            }
        } else if (!showError.value) {
            BaseContainer(colorMode = ColorMode.COLOR_LIGHT) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = Dimens.screenHorizontalPadding)
                        .fillMaxSize()
                        .background(ColorPalette.screenBackground)
                ) {
                    Spacer(Modifier.height(72.dp))
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .size(260.dp)
                            .clip(CircleShape)
                            .background(ColorPalette.circleBackground),
                        contentAlignment = Alignment.Center
                    ) {
                        // An empty home QoE list plays an endlessly looping animation, and that
                        // branch never sets checkDeadZone. Otherwise hasDeadZoneDevices picks
                        // between the no-dead-zone sequence and the found animation. These getters
                        // are read on each recomposition.
                        if (viewModel.getHomeQoeList().isNotEmpty()) {
                            if (!viewModel.hasDeadZoneDevices()) {
                                if (showFinalAnimation.value) {
                                    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.dead_zone_none_animation))
                                    val progress by animateLottieCompositionAsState(composition, iterations = 1)
                                    LottieAnimation(composition, modifier = Modifier.fillMaxWidth())
                                    // When the single play completes, both flags flip:
                                    // checkDeadZone swaps the text, and canNavigate starts the
                                    // three-second navigation delay. Writing true again on later
                                    // recompositions changes nothing.
                                    if (progress == 1.0F) {
                                        canNavigate.value = true
                                        checkDeadZone.value = true
                                    }
                                } else {
                                    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.dead_zone_scanning_animation))
                                    // The scanning animation plays three times, and progress
                                    // reaches 1.0 only after the last pass, which triggers the
                                    // fade sequence.
                                    val progress by animateLottieCompositionAsState(composition, iterations = 3)
                                    Column(Modifier.alpha(progressAlpha.value)) {
                                        // Progress is passed as a lambda, so frame updates are
                                        // read at draw time; the wrapping Column applies the
                                        // fading alpha.
                                        LottieAnimation(composition, { progress }, Modifier.fillMaxWidth())
                                    }
                                    if (progress == 1.0F) {
                                        progressAnimationDone.value = true
                                    }
                                }
                            } else {
                                val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.dead_zone_found_animation))
                                val progress by animateLottieCompositionAsState(composition, iterations = 1)
                                LottieAnimation(composition, modifier = Modifier.fillMaxWidth())
                                // Only checkDeadZone is set here, so the found path shows the
                                // status text and the upgrade buttons but never navigates on its
                                // own.
                                if (progress == 1.0F) {
                                    checkDeadZone.value = true
                                }
                            }
                        } else {
                            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.dead_zone_final_animation))
                            // Loops practically forever, and nothing in this branch moves the
                            // screen on; only an error event or a button press leaves this state.
                            LottieAnimation(
                                composition,
                                modifier = Modifier.fillMaxWidth(),
                                iterations = Int.MAX_VALUE
                            )
                        }
                    }

                    Spacer(Modifier.height(30.dp))

                    // Show progress text if still checking
                    if (!checkDeadZone.value) {
                        // Shown until an animation completion sets checkDeadZone.
                        StandardText(
                            modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                            text = stringResource(id = R.string.wifi_dead_zone_checking),
                            textAlign = TextAlign.Center,
                            style = Typography.body
                        )
                        // Keyed on true, so this logs the checking screen once each time this text
                        // enters composition, not on every recomposition.
                        LaunchedEffect(true) {

                            CMAAnalytics.logScreen("ts_healthcheck_checking_wifi_dead_zones")
                        }
                    }

                    if (checkDeadZone.value) {
                        // The status message comes from the view model; it is emphasized only when
                        // the home QoE list is non-empty.
                        StandardText(
                            modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                            text = viewModel.getDeadZoneStatusMsg(),
                            textAlign = TextAlign.Center,
                            style = if (viewModel.getHomeQoeList().isNotEmpty()) Typography.bodyEmphasized else Typography.body
                        )
                        if (viewModel.getHomeQoeList().isNotEmpty()) {
                            LaunchedEffect(true) {

                                // Logs once per entry, recording whether the result showed no dead
                                // zones or detected some.
                                if (!viewModel.hasDeadZoneDevices()) {
                                    CMAAnalytics.logScreen("ts_healthcheck_no_wifi_dead_zones")
                                } else {
                                    CMAAnalytics.logScreen("ts_healthcheck_wifi_dead_zones_detected")
                                }
                            }
                        }
                    }

                    if (viewModel.hasDeadZoneDevices() && checkDeadZone.value) {
                        // This secondary note appears only on the found path, after its animation
                        // has finished.
                        StandardText(
                            modifier = Modifier
                                .padding(start = 20.dp, top = 20.dp, end = 20.dp)
                                .align(Alignment.CenterHorizontally),
                            text = stringResource(id = R.string.wifi_dead_zone_no_detected),
                            textAlign = TextAlign.Center,
                            style = Typography.bodySecondary
                        )
                    }

                    Spacer(Modifier.weight(0.8f).fillMaxWidth())

                    // Show appropriate buttons
                    if (viewModel.hasDeadZoneDevices() && checkDeadZone.value) {

                        // The found path gets the upgrade and maybe-later buttons. Every other
                        // state, including while checking, gets the close button.
                        renderDoubleButton(onNavigateNextScreen)
                    } else {
                        renderSingleButton(onNavigateNextScreen)
                    }
                }
            }
        } else {
            // The error template's action returns to the troubleshooting start route, showing the
            // speed-test error title and a try-again message.
            showErrorScreenTemplate(
                { onNavigateNextScreen(NavRoute.TroubleshootStartScreen.route) },
                stringResource(id = R.string.speed_test_error_title),
                stringResource(id = R.string.common_try_again_message)
            )
        }
    }

    @Composable
    private fun renderDoubleButton(onNavigateNextScreen: (String) -> Unit) {
        val uriHandler = LocalUriHandler.current
        // openCustomTab needs the context to launch the external page.
        val context = LocalContext.current

        // Logs the analytics action and opens the upgrade page in a custom tab, leaving this
        // screen's navigation state unchanged.
        standardButton(
            text = stringResource(id = R.string.wifi_dead_zone_take_me_to_upgrade_page), onClick = {
                CMAAnalytics.logAction(
                    "ts_health_check_failed",
                    "openNewTab ::https://www.isp.example/upgrades#/xtend-recommend"
                )

                openCustomTab(context, "https://www.isp.example/upgrades#/xtend-recommend")
            }
        )

        Spacer(modifier = Modifier.height(20.dp))

        // Leaves the flow for the onboarding-to-Wi-Fi-home route.
        SecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.wifi_dead_zone_may_be_later), onClick = {
                CMAAnalytics.logAction("ts_health_check_failed", "May be later")

                onNavigateNextScreen(NavRoute.TroubleshootOnboardingScreenToWifiHomeScreen.route)
            }
        )

        Spacer(modifier = Modifier.height(30.dp))
    }

    /**
     * Used by both the intro layout and the results layout. The log line runs each time this
     * function is composed, not on click.
     */
    @Composable
    private fun renderSingleButton(onNavigateNextScreen: (String) -> Unit) {

        Spacer(modifier = Modifier.height(30.dp))

        Logger.log("closebutton TroubleshootcheckDeadZoneScreen ")
        // Close navigates to the route returned by ScreenRoute.destroyAllAndToHomeScreen().
        CloseButton(
            onClick = {
                CMAAnalytics.logAction("ts_health_check_failed", "select-bottom text")

                onNavigateNextScreen(ScreenRoute.destroyAllAndToHomeScreen())
            }
        )
    }
}
