/*
 * Renders a Compose screen that shows the results of a device connection-quality check held by a
 * TroubleshootWifiHealthCheckViewModel, and hands every outgoing route string to the onFix
 * callback. Four remembered boolean flags drive a staged sequence. While the view model reports
 * checking, a spinner animation plays once, and its completion sets the flag that navigates to the
 * result route with params appended. Otherwise a dead-zone animation or an equipment pager fills a
 * circle, and a delayed effect later reveals the status text and buttons. A lifecycle observer
 * resets the reveal flags on each ON_START, disposal calls the view model's onStop, and an error
 * template replaces everything when there are no device details.
 */
package troubleshoot

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.R
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.ColorMode
import app.ui.components.showErrorScreenTemplate
import app.ui.components.HorizontalPagerEquipment
import app.ui.components.smallBorderedButton
import app.ui.components.standardButton
import app.ui.components.StandardText
import kotlinx.coroutines.delay
import app.logging.Logger
import app.navigation.NavRoute
import app.restart2.ScreenRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
object TroubleshootConnectionQualityScreen {
    /**
     * The params string is appended after a slash to the result route only, and onFix receives
     * every route this screen leaves by, including the exit route sent through SingleButton.
     */
    @Composable
    fun render(
        params: String = "",
        onFix: (String) -> Unit = {},
        viewModel: TroubleshootWifiHealthCheckViewModel = hiltViewModel(),
    ) {
        // Becomes true when the spinner finishes, or when connected devices exist but no details
        // do; turning true triggers navigation in the effect below and also suppresses the
        // dead-zone colour, animation and buttons.
        val isDevicesDetailsCanLoad = remember { mutableStateOf(false) }
        // Set true by the weak-signal analytics effect; while true the circle's inner content is
        // not drawn, and the effect below clears it after 1000 ms.
        val isResultIconLoaded = remember { mutableStateOf(false) }
        // Written true during composition of the dead-zone branch and reset only by the ON_START
        // observer; its change to true starts the timer that sets isLottieLoaded.
        val isAfterLoadingScreen = remember { mutableStateOf(false) }
        // Gates the weak-signal message and the two-button prompt, so they appear no earlier than
        // 1000 ms after the dead-zone animation is first composed.
        val isLottieLoaded = remember { mutableStateOf(false) }
        val lifecycle = LocalLifecycleOwner.current

        // Keyed on the lifecycle owner, so if the owner changes, onDispose runs for the old one
        // (removing its observer and calling onStop) before the new one is registered.
        DisposableEffect(lifecycle) {
            val observer = LifecycleEventObserver { _, event ->
                Logger.tag("weak ").d(" lifecycle %s ", event)
                // Clearing both flags on each start replays the reveal: the dead-zone branch
                // writes isAfterLoadingScreen true again on its next composition, which restarts
                // the 1000 ms delay before the text and buttons return.
                if (event == Lifecycle.Event.ON_START) {
                    isAfterLoadingScreen.value = false
                    isLottieLoaded.value = false
                }
            }
            lifecycle.lifecycle.addObserver(observer)
            // Called once per effect entry, after the observer is registered, not on every
            // recomposition.
            viewModel.loadConnectedDevices()
            // Runs analytics, then onStop, then unregisters the observer.
            onDispose {
                CMAAnalytics.logEvent("ts_healthcheck_checking_devices", "on Dispose")
                viewModel.onStop(lifecycle)
                lifecycle.lifecycle.removeObserver(observer)
            }
        }

        // The coroutine is keyed on the flag's value, so a change cancels the pending delay; only
        // a change to true waits 1000 ms and then clears it.
        LaunchedEffect(isResultIconLoaded.value) {
            if (isResultIconLoaded.value) {
                delay(1000)
                isResultIconLoaded.value = false
            }
        }

        // Because nothing but the observer resets isAfterLoadingScreen, this delay runs once per
        // false-to-true change, not on each recomposition of the dead-zone branch.
        LaunchedEffect(isAfterLoadingScreen.value) {
            if (isAfterLoadingScreen.value) {
                delay(1000)
                isLottieLoaded.value = true
            }
        }

        // This runs on first composition with the flag false as well, so the screen is logged on
        // entry and again when the flag turns true. With params "abc" the route becomes the result
        // route followed by "/abc".
        LaunchedEffect(isDevicesDetailsCanLoad.value) {
            CMAAnalytics.logScreen("ts_healthcheck_checking_devices")
            if (isDevicesDetailsCanLoad.value) {
                onFix(NavRoute.DeviceConnectionQualityScreenToResultScreen.route + "/" + params)
            }
        }

        // Device details are re-read on each recomposition; an empty list sends the screen to the
        // error template branch instead.
        if (viewModel.getDeviceDetails().isNotEmpty()) {
            BaseContainer(
                colorMode = ColorMode.COLOR_LIGHT,
                content = {
                    Column(
                        Modifier
                            .padding(horizontal = AppDimens.horizontalPadding)
                            .fillMaxSize()
                            .background(ColorPalette.white),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Spacer(modifier = Modifier.height(72.dp))
                        // The 260 dp circle uses onSurfaceInverse only in the dead-zone case and
                        // before the navigation flag is set; otherwise it uses
                        // surfaceContainerLow.
                        Box(
                            Modifier
                                .align(Alignment.CenterHorizontally)
                                .size(260.dp)
                                .clip(CircleShape)
                                .background(
                                    color = if (viewModel.hasDeadZone() && !isDevicesDetailsCanLoad.value) ColorPalette.onSurfaceInverse else ColorPalette.surfaceContainerLow
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // Three states: checking shows the spinner, finished with
                            // isResultIconLoaded false shows results, and finished with it true
                            // leaves the circle empty for the 1000 ms window.
                            if (!viewModel.isChecking()) {
                                if (!isResultIconLoaded.value) {
                                    Column {
                                        if (viewModel.getDeviceDetails().isNotEmpty()) {
                                            if (viewModel.hasDeadZone() && !isDevicesDetailsCanLoad.value) {
                                                // visible is fixed at true, so the 10 ms fade only
                                                // affects the first appearance of the animation.
                                                AnimatedVisibility(
                                                    visible = true,
                                                    enter = fadeIn(
                                                        animationSpec = tween(
                                                            durationMillis = 10,
                                                            easing = FastOutSlowInEasing
                                                        )
                                                    )
                                                ) {
                                                    // With iterations set to 1, the dead-zone animation
                                                    // plays once and holds its last frame.
                                                    val composition by rememberLottieComposition(spec = LottieCompositionSpec.RawRes(R.raw.lottie_png))
                                                    LottieAnimation(
                                                        composition = composition,
                                                        modifier = Modifier.fillMaxSize(),
                                                        iterations = 1
                                                    )
                                                }
                                                // This state write happens during composition, so it
                                                // repeats on every pass through this branch; only
                                                // the first change from false matters to the timer
                                                // effect.
                                                isAfterLoadingScreen.value = true
                                            } else {
                                                HorizontalPagerEquipment(
                                                    modifier = Modifier
                                                        .padding(
                                                            start = 0.dp,
                                                            top = 20.dp,
                                                            end = 0.dp,
                                                            bottom = 0.dp
                                                        )
                                                        .fillMaxWidth(),
                                                    viewModel = viewModel
                                                )
                                            }
                                        } else {
                                            // When the details are empty, a weighted spacer pushes
                                            // a looping animation to the bottom of the column.
                                            Spacer(modifier = Modifier.weight(1f))
                                            val weakDevicesImage = R.raw.lottie_png
                                            val composition by rememberLottieComposition(spec = LottieCompositionSpec.RawRes(weakDevicesImage))
                                            LottieAnimation(
                                                composition = composition,
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .padding(bottom = 20.dp),
                                                iterations = LottieConstants.IterateForever
                                            )
                                        }
                                    }
                                }
                            } else {
                                val progressImage = R.raw.lottie_spinner
                                val composition by
                                    rememberLottieComposition(spec = LottieCompositionSpec.RawRes(progressImage))
                                // Progress climbs from 0 to 1 over a single playthrough of the
                                // spinner.
                                val progress by animateLottieCompositionAsState(
                                    composition = composition,
                                    iterations = 1
                                )
                                LottieAnimation(
                                    composition = composition,
                                    progress = { progress },
                                    modifier = Modifier.fillMaxWidth()
                                )
                                // Reaching exactly 1f marks the end of the spinner and sets the
                                // flag that the navigation effect is keyed on.
                                if (progress == 1f)
                                    isDevicesDetailsCanLoad.value = true
                            }
                        }

                        Spacer(modifier = Modifier.height(30.dp))

                        // Without connected devices, a fixed message and only the close button are
                        // shown.
                        if (!viewModel.hasConnectedDevices()) {
                            StandardText(
                                text = stringResource(R.string.bluetooth_setup_in_progress_portrait),
                                modifier = Modifier.padding(
                                    start = 20.dp,
                                    end = 20.dp
                                ),
                                textAlign = TextAlign.Center,
                                style = Typography.textStyle24,
                            )
                            // Keyed on a constant, so it logs once for each time this branch
                            // enters composition.
                            LaunchedEffect(true) {
                                CMAAnalytics.logScreen("ts_healthcheck_checking_devices")
                            }
                            Spacer(modifier = Modifier.weight(0.8f).fillMaxWidth())
                            SingleButton(
                                onClose = onFix
                            )
                        } else {
                            // This runs once per entry into the branch. For example, with 3 detail
                            // entries and 2 good, the counts differ, so the weak-signal screen is
                            // logged and isResultIconLoaded hides the circle content for 1000 ms.
                            LaunchedEffect(true) {
                                if (viewModel.getGoodEquipmentCount() == viewModel.getDeviceDetails().size) {
                                    CMAAnalytics.logScreen("ts_healthcheck_devices_fine")
                                } else {
                                    CMAAnalytics.logScreen("ts_healthcheck_devices_have_weak_signal")
                                    isResultIconLoaded.value = true
                                }
                            }
                            // The status message is matched against localized string resources, so
                            // the branch depends on the view model returning the same resolved
                            // text.
                            if (viewModel.getDeviceStatusMsg() == stringResource(R.string.weak_signal_devices_found) &&
                                isLottieLoaded.value
                            ) {
                                StandardText(
                                    modifier = Modifier.padding(
                                        start = 20.dp,
                                        end = 20.dp
                                    ),
                                    text = viewModel.getDeviceStatusMsg(),
                                    textAlign = TextAlign.Center,
                                    style = Typography.textStyle16,
                                )
                                Spacer(modifier = Modifier.weight(0.8f).fillMaxWidth())
                                if (isLottieLoaded.value) {
                                    // The improve and maybe-later buttons appear only while a dead
                                    // zone is reported and navigation has not been triggered.
                                    if (viewModel.hasDeadZone() && !isDevicesDetailsCanLoad.value) {
                                        DoubleButton(
                                            onFix = onFix
                                        )
                                    }
                                }
                            } else if (viewModel.getDeviceStatusMsg() == stringResource(R.string.weak_signal_devices_not_found)) {
                                // The no-weak-signal message shows immediately, without waiting on
                                // isLottieLoaded, and offers only the close button.
                                StandardText(
                                    modifier = Modifier.padding(
                                        start = 20.dp,
                                        end = 20.dp
                                    ),
                                    text = viewModel.getDeviceStatusMsg(),
                                    textAlign = TextAlign.Center,
                                    style = Typography.textStyle16,
                                )
                                Spacer(modifier = Modifier.weight(0.8f).fillMaxWidth())
                                SingleButton(
                                    onClose = onFix
                                )
                            }
                        }
                    }
                }
            )
        } else {
            // The template's action sends the error route through onFix.
            showErrorScreenTemplate(
                { onFix(NavRoute.DeviceConnectionQualityErrorRoute.route) },
                "",
                "",
                false
            )
            // This covers connected devices whose details are empty: setting the flag during
            // composition makes the effect above navigate to the result route.
            if (viewModel.hasConnectedDevices() && viewModel.getDeviceDetails().isEmpty()) {
                Logger.tag("szzz").d("canLoad else")
                isDevicesDetailsCanLoad.value = true
            }
        }
    }

    /**
     * Logs, then renders a close button whose click passes ScreenRoute.exitRoute() to the supplied
     * callback.
     */
    @Composable
    private fun SingleButton(
        onClose: (String) -> Unit,
    ) {
        Logger.d("closebutton TroubleshootDevicesConnectionQualityScreen ")
        CloseButton(
            onClick = { onClose(ScreenRoute.exitRoute()) }
        )
    }

    /**
     * Each button logs its own analytics action before navigating: the primary goes to the
     * weak-signal devices route, and the bordered one goes to the Wi-Fi home route, with 20 dp and
     * 30 dp spacing below them.
     */
    @Composable
    private fun DoubleButton(
        onFix: (String) -> Unit
    ) {
        standardButton(
            text = stringResource(R.string.troubleshoot_improve_results),
            onClick = {
                CMAAnalytics.logAction("ts_healthcheck_checking_devices", "select-let fix this")
                onFix(NavRoute.DeviceConnectionQualityScreenToWeakSignalDevicesScreen.route)
            },
        )
        Spacer(modifier = Modifier.height(20.dp))
        smallBorderedButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.maybe_later),
            onClick = {
                CMAAnalytics.logAction("ts_healthcheck_checking_devices", "Maybe later")
                onFix(
                    NavRoute.DeviceConnectionQualityScreenToWifiHomeScreen.route
                )
            },
        )
        Spacer(modifier = Modifier.height(30.dp))
    }
}
