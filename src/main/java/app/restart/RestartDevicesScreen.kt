/*
 * Drives the restart screen: it loads any pending troubleshooting request into
 * RestartDevicesViewModel, registers the view model and an observer on the screen's lifecycle, and
 * redraws from the view model's state on each recomposition. While isLoading() is false, a status
 * circle shows a countdown with looping progress animations; once it is true, the circle shows the
 * outcome image or equipment icon, and a panel with a subtitle and buttons slides in. Texts,
 * analytics events and routes are picked by three view-model checks in a fixed order
 * (isWaitingForRestart, then isPollingButNotRestarting, else still restarting), then by the
 * equipment's connection status and the screen name. Navigation leaves only through onNavigate,
 * and several exits first clear the shared request with clearTroubleShoot.
 */
package app.restart

import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.R
import app.navigation.HomeTargets
import app.navigation.NavRoute
import app.restart2.ConnectionStatus
import app.restart2.ScreenType
import app.restart2.isExtenderIssue
import app.restart2.isGatewayIssue
import app.restart2.isModemIssue
import app.session.SessionManager
import app.theme.ColorPalette.outline as CircleOutline
import app.theme.ColorPalette.surfaceDisabled as OfflineBackground
import app.theme.ColorPalette.cardBackground as OnlineBackground
import app.theme.ColorPalette.panelBackground as PanelBackground
import app.theme.ColorPalette.screenBackground as ScreenBackground
import app.theme.AppDimens.screenHorizontalPadding as ScreenHorizontalPadding
import app.theme.AppDimens.statusCircleSize as StatusCircleSize
import app.theme.Typography
import app.ui.DeviceScreens
import app.ui.UiEvent
import app.ui.components.BaseContainer
import app.ui.components.ConnectionState
import app.ui.components.deviceStatusIcon
import app.ui.components.FullScreenLoader
import app.ui.components.PrimaryButton
import app.ui.components.SecondaryButton
import app.ui.components.StandardImage
import app.ui.components.StandardText
import app.ui.components.asyncEquipImageLoader
import app.ui.toDeviceScreen
import com.airbnb.lottie.AsyncUpdates
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.core.util.truncateNameIfGreaterThan20
import timber.log.Timber

/**
 * Render is the entry point, and the other three composables are helpers it calls. The object
 * holds no fields, so all state lives in the two view models and in Compose remember slots.
 */
object RestartDevicesScreen {

    /**
     * Precondition: screenName, upper-cased, must name a DeviceScreens constant, because several
     * branches pass it to DeviceScreens.valueOf, which throws IllegalArgumentException otherwise.
     * equipmentName is appended to routes as it is, so the empty default leaves a route such as
     * ToExtenderTroubleshoot.route + "/" ending in a slash. sharedViewModel brings the pending
     * request in and is cleared on some exits.
     */
    @Composable
    fun Render(
        screenName: String,
        viewModel: RestartDevicesViewModel = hiltViewModel(),
        onNavigate: (route: String) -> Unit = {},
        sharedViewModel: TroubleShootSharedViewModel,
        equipmentName: String = ""
    ) {
        val animatable = rememberLottieAnimatable()
        val lifecycleOwner = LocalLifecycleOwner.current
        // rememberLottieComposition yields null until the raw resource has been parsed. Keying the
        // effect below on composition relaunches it when the parsed composition arrives, and it
        // then loops until the effect leaves composition.
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.restarting_animation))
        LaunchedEffect(true, composition) {
            animatable.animate(composition, iterations = LottieConstants.IterateForever)
        }
        // Precondition: the screen must be hosted by MainActivity. Otherwise the cast throws, as
        // ClassCastException for another activity or NullPointerException for a null one. The
        // activity is used as the context for SessionManager and for the Lottie cache.
        val context = LocalActivity.current as MainActivity
        LaunchedEffect(true) {
            // Collection lasts as long as Render stays in composition. Only SessionExpired is
            // acted on, so any other UiEvent from pollFlow has no effect on this screen.
            viewModel.pollFlow.collect { event ->
                if (event is UiEvent.SessionExpired) {
                    SessionManager.onSessionExpired(context)
                }
            }
        }

        // A lifecycle replays missed events to a newly added observer, so on an already resumed
        // screen ON_CREATE and ON_RESUME arrive at once. onStart then runs again on every later
        // resume. Keying on lifecycleOwner removes the old observer before a new owner gets one.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_CREATE) {
                    // Clearing Lottie's composition cache here and again on dispose makes each
                    // visit parse its animations afresh instead of reusing cached ones.
                    LottieCompositionFactory.clearCache(context)
                } else if (event == Lifecycle.Event.ON_RESUME) {
                    viewModel.onStart(lifecycleOwner)
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
                LottieCompositionFactory.clearCache(context)
            }
        }

        // Start the restart, with the shared request's equipment state when there is one
        if (!viewModel.isInitialized) {
            // The key is always true when this line runs, so the effect starts once on entering
            // composition and recompositions do not restart it while the view model stays
            // uninitialized. A pending shared restart request gives the equipment state the texts
            // below read; the equipment restarted is AppState's, read in the view model's onStart.
            // The screen name and connection observing are set up in both cases, after that choice.
            LaunchedEffect(!viewModel.isInitialized) {
                val request = sharedViewModel.troubleShootData
                if (request != null) {
                    viewModel.setRestartEquipmentState(request)
                }
                viewModel.setNameAndType()
                viewModel.updateScreenName(screenName)
                // Observing the screen's lifecycle calls the view model's onCreate, which starts
                // the restart and its timer.
                lifecycleOwner.lifecycle.addObserver(viewModel)
            }
        }
        // showActions survives recomposition and starts false, so the action panel's first
        // appearance is animated by the effect in the isLoading branch. Nothing in this screen
        // sets it back to false.
        var showActions by remember { mutableStateOf(false) }

        BaseContainer(modifier = Modifier.background(ScreenBackground)) {
            Column(
                modifier = Modifier
                    .padding(horizontal = ScreenHorizontalPadding)
                    .fillMaxSize()
                    .background(ScreenBackground)
            ) {
                // Until isInitialized is true only a loader with empty text is drawn, so none of
                // the view-model getters below are read before then.
                if (!viewModel.isInitialized) {
                    FullScreenLoader("")
                } else {
                    Spacer(modifier = Modifier.height(30.dp))
                    // The circle's fill follows isWaitingForRestart() alone: OnlineBackground when
                    // it is true, OfflineBackground otherwise, whatever is drawn inside.
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .size(StatusCircleSize)
                            .clip(CircleShape)
                            .background(if (viewModel.isWaitingForRestart()) OnlineBackground else OfflineBackground),
                        contentAlignment = Alignment.Center
                    ) {
                        // With isLoading() true the circle shows the outcome, either a modem image
                        // or an equipment icon. With it false the circle shows the countdown with
                        // the progress animation or, on error, the additional-wait animation.
                        if (viewModel.isLoading()) {
                            // restartMessage is compared with the localized text of
                            // R.string.gateway. The modem image is used only when the message
                            // differs from that text and the status is a gateway or modem issue.
                            // Any other status, or a message equal to that text, takes the
                            // equipment-icon branch.
                            if (viewModel.restartMessage != stringResource(R.string.gateway) &&
                                (viewModel.getRestartEquipmentState().connectionStatus.isGatewayIssue() ||
                                    viewModel.getRestartEquipmentState().connectionStatus.isModemIssue())
                            ) {
                                // Worked choice: waiting, with isBYOM() true and the model check
                                // on shortDesc passing, gives the first drawable; waiting in any
                                // other case gives ic_hero_modem_flow; not waiting always gives
                                // ic_modem_offline. A null shortDesc is checked as an empty
                                // string.
                                val imageRes = if (viewModel.isWaitingForRestart()) {
                                    if (WiFiUtils().isBYOM()) {
                                        if (WiFiUtils().isVantivaModem(viewModel.getDeviceModel().shortDesc ?: "")) {
                                            R.drawable.ic_hero_vantiva_modem
                                        } else {
                                            R.drawable.ic_hero_modem_flow
                                        }
                                    } else {
                                        R.drawable.ic_hero_modem_flow
                                    }
                                } else {
                                    R.drawable.ic_modem_offline
                                }
                                StandardImage(
                                    Modifier
                                        .height(147.dp)
                                        .width(147.dp)
                                        .padding(bottom = 30.dp),
                                    painterResource(imageRes),
                                    "wifi icon"
                                )
                            } else {
                                // The ring is composed before the icon, so the icon is drawn over
                                // it at the Box's center.
                                CircleTemplate(viewModel.isWaitingForRestart())
                                val painter = asyncEquipImageLoader(viewModel.getEquipmentType())
                                // Label fallback: the online count when it is non-empty, else the
                                // weak-signal count when non-empty, else the equipment name. For
                                // example, with both counts empty the equipment name is shown,
                                // passed through truncateNameIfGreaterThan20.
                                val name = viewModel.getOnlineCount().ifEmpty {
                                    viewModel.getWeakSignalCount().ifEmpty { viewModel.getEquipmentName() }
                                }
                                deviceStatusIcon(
                                    false,
                                    painter,
                                    name.truncateNameIfGreaterThan20(),
                                    if (viewModel.isWaitingForRestart()) {
                                        // State chosen: not waiting gives OFFLINE; waiting with a
                                        // non-empty weak-signal count gives WEAK_SIGNAL; waiting
                                        // otherwise gives ONLINE. The first argument passed is
                                        // always false here.
                                        if (viewModel.getWeakSignalCount().isNotEmpty()) ConnectionState.WEAK_SIGNAL
                                        else ConnectionState.ONLINE
                                    } else {
                                        ConnectionState.OFFLINE
                                    }
                                )
                            }
                        } else {
                            // The looping progress animation fills the circle only while
                            // hasError() is false. With an error it gives way to the
                            // additional-wait animation further down.
                            if (!viewModel.hasError()) {
                                val progressComposition by rememberLottieComposition(
                                    LottieCompositionSpec.RawRes(R.raw.restart_progress)
                                )
                                LottieAnimation(
                                    progressComposition,
                                    Modifier.fillMaxSize(),
                                    iterations = LottieConstants.IterateForever,
                                    asyncUpdates = AsyncUpdates.ENABLED
                                )
                            }
                            Column(
                                modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The countdown from getTimeRemaining() is drawn in white. Its
                                // style drops from statusTitle to statusSubtitle once hasError()
                                // is true.
                                StandardText(
                                    text = viewModel.getTimeRemaining(),
                                    color = Color.White,
                                    style = if (!viewModel.hasError()) Typography.statusTitle
                                    else Typography.statusSubtitle
                                )
                            }
                            if (viewModel.hasError()) {
                                // Logged once each time the error branch enters composition, not
                                // on every recomposition. Leaving the error state and entering it
                                // again logs the event again.
                                LogInFirebase("ts_gateway_restarting_additional_wait")
                                val waitComposition by rememberLottieComposition(
                                    LottieCompositionSpec.RawRes(R.raw.restart_additional_wait)
                                )
                                LottieAnimation(
                                    waitComposition,
                                    Modifier
                                        .align(Alignment.BottomCenter)
                                        .fillMaxWidth()
                                        .padding(bottom = 20.dp),
                                    iterations = LottieConstants.IterateForever,
                                    asyncUpdates = AsyncUpdates.ENABLED
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(30.dp))

                    // message is a val assigned exactly once in each branch below. Kotlin's
                    // definite-assignment check rejects any branch that leaves it unset.
                    val message: String
                    // The order is fixed: isWaitingForRestart is tested first, then
                    // isPollingButNotRestarting, and otherwise the device counts as still
                    // restarting. The same order chooses the subtitle and the buttons further
                    // down.
                    if (viewModel.isWaitingForRestart()) {
                        if (viewModel.getOnlineCount().isNotEmpty()) {
                            // setHasRestarted(true) is reached only here and in the no-count
                            // branch below. The first button's click reads hasRestarted and calls
                            // observeAppRating only when it and isExtenderRestarting() are both
                            // true.
                            if (viewModel.getRestartEquipmentState().connectionStatus == ConnectionStatus.ExtenderOffline) {
                                viewModel.setHasRestarted(true)
                                Timber.tag("GALog")
                                    .d("ON_START, CMAAnalyticsConstants.SCREEN_HEALTHCHECK_EXTENDER_OFFLINE_EXTENDER_BACK_ONLINE")
                                LogInFirebase("healthcheck_extender_offline_extender_back_online")
                            } else {
                                Timber.tag("GALog").d("ON_START, CMAAnalyticsConstants.RESTART_GATEWAY_BACK_ONLINE")
                                LogInFirebase("extender_offline_extender_back_online")
                            }
                            message = stringResource(
                                R.string.extender_back_online,
                                viewModel.getOnlineCount().ifEmpty { viewModel.getEquipmentName() }
                            )
                        } else if (viewModel.getWeakSignalCount().isNotEmpty()) {
                            // The weak-signal case sets no restarted flag and logs no event. Its
                            // headline is filled with the weak-signal count.
                            message = stringResource(R.string.extender_weak_signal, viewModel.getWeakSignalCount())
                        } else {
                            viewModel.setHasRestarted(true)
                            // Event names are built by substitution. With a restartMessage of
                            // "modem", "ts_manual_restart_xxx_backonline" becomes
                            // "ts_manual_restart_modem_backonline". The message goes in as it is,
                            // case and spaces included.
                            if (DeviceScreens.valueOf(screenName.uppercase()) == DeviceScreens.MANUAL_RESTART_FAIL_SCREEN) {
                                Timber.tag("GALog")
                                    .d("ON_START, CMAAnalyticsConstants.SCREEN_TS_MANUAL_RESTART_EQUIPMENT_BACKONLINE")
                                LogInFirebase("ts_manual_restart_xxx_backonline".replace("xxx", viewModel.restartMessage))
                            } else {
                                Timber.tag("GALog").d("ON_START, CMAAnalyticsConstants.RESTART_GATEWAY_BACK_ONLINE")
                                LogInFirebase("restart_xxx_back_online".replace("xxx", viewModel.restartMessage))
                            }
                            // Only the first character is upper-cased, so "modem" reads "Modem"
                            // and the rest of the text is unchanged.
                            message = stringResource(
                                R.string.device_back_online,
                                viewModel.restartMessage.replaceFirstChar { it.uppercaseChar() }
                            )
                        }
                    } else if (viewModel.isPollingButNotRestarting()) {
                        // On the manual-restart-fail screen the headline is device_still_offline;
                        // on any other screen it is device_offline_after_restart. Both take
                        // restartMessage without capitalizing it.
                        if (DeviceScreens.valueOf(screenName.uppercase()) == DeviceScreens.MANUAL_RESTART_FAIL_SCREEN) {
                            Timber.tag("GALog")
                                .d("ON_START, CMAAnalyticsConstants.SCREEN_TS_MANUAL_RESTART_GATEWAY_OFFLINE")
                            // Matching the localized R.string.extender text selects the
                            // extender-specific event. Any other restartMessage is put into the
                            // generic manual-restart event name.
                            if (viewModel.restartMessage == stringResource(R.string.extender)) {
                                LogInFirebase("extender_offline_restart_not_back_online")
                            } else {
                                LogInFirebase("ts_manual_restart_xxx_offline".replace("xxx", viewModel.restartMessage))
                            }
                            message = stringResource(R.string.device_still_offline, viewModel.restartMessage)
                        } else {
                            Timber.tag("GALog").d("ON_START, CMAAnalyticsConstants.SYSTEMIC_RESTART_GATEWAY_OFFLINE")
                            LogInFirebase("systemic_restart_xxx_offline".replace("xxx", viewModel.restartMessage))
                            message = stringResource(R.string.device_offline_after_restart, viewModel.restartMessage)
                        }
                    } else {
                        // In the still-restarting state only the analytics differ by screen, and
                        // the non-manual path writes no Timber line. Both paths show the
                        // device_restarting headline with a capitalized restartMessage.
                        if (DeviceScreens.valueOf(screenName.uppercase()) == DeviceScreens.MANUAL_RESTART_FAIL_SCREEN) {
                            Timber.tag("GALog")
                                .d("ON_START, CMAAnalyticsConstants.SCREEN_TS_MANUAL_RESTART_EQUIPMENT_RESTARTING")
                            if (viewModel.restartMessage == stringResource(R.string.extender)) {
                                LogInFirebase("extender_offline_extender_restarting")
                            } else {
                                LogInFirebase("ts_manual_restart_xxx_restarting".replace("xxx", viewModel.restartMessage))
                            }
                        } else {
                            LogInFirebase("restart_xxx_restarting".replace("xxx", viewModel.restartMessage))
                        }
                        message = stringResource(
                            R.string.device_restarting,
                            viewModel.restartMessage.replaceFirstChar { it.uppercaseChar() }
                        )
                    }
                    StandardText(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        text = message,
                        textAlign = TextAlign.Center,
                        style = Typography.headline
                    )

                    // The panel exists only while isLoading() is true. On first composition
                    // showActions is false, so AnimatedVisibility starts hidden. The effect then
                    // sets it true, which slides the panel up by its own height over 1000 ms while
                    // it fades in. If isLoading() turns false, the panel is removed together with
                    // AnimatedVisibility, so its exit transition does not play.
                    if (viewModel.isLoading()) {
                        LaunchedEffect(showActions) {
                            showActions = true
                        }
                        AnimatedVisibility(
                            visible = showActions,
                            modifier = Modifier.fillMaxWidth(),
                            enter = slideInVertically(animationSpec = tween(1000)) { it } + fadeIn(),
                            exit = slideOutVertically(animationSpec = tween(1000)) { it } + fadeOut()
                        ) {
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(PanelBackground)
                            ) {
                                Spacer(modifier = Modifier.height(20.dp))
                                // The subtitle is empty for extender-issue statuses while waiting
                                // and in the still-restarting state. In those cases StandardText
                                // still takes its place but shows no text.
                                val subtitle = if (viewModel.isWaitingForRestart()) {
                                    if (DeviceScreens.valueOf(screenName.uppercase()) != DeviceScreens.SPEED_TEST_SCREEN) {
                                        if (viewModel.getRestartEquipmentState().connectionStatus.isExtenderIssue()) {
                                            ""
                                        } else {
                                            stringResource(R.string.back_online_description)
                                        }
                                    } else {
                                        // Logged once each time the speed-test subtitle enters
                                        // composition.
                                        LogInFirebase("restart_improvespeed_gateway_back_online")
                                        stringResource(R.string.speed_test_back_online_description)
                                    }
                                } else if (viewModel.isPollingButNotRestarting()) {
                                    // In the polling state, only the manual-restart-fail screen
                                    // separates extender text from device text. Every other screen
                                    // uses restart_offline_description.
                                    if (DeviceScreens.valueOf(screenName.uppercase()) == DeviceScreens.MANUAL_RESTART_FAIL_SCREEN) {
                                        if (viewModel.restartMessage == stringResource(R.string.extender)) {
                                            stringResource(R.string.extender_still_offline_description)
                                        } else {
                                            stringResource(R.string.device_still_offline_description)
                                        }
                                    } else {
                                        stringResource(R.string.restart_offline_description)
                                    }
                                } else {
                                    ""
                                }
                                StandardText(
                                    modifier = Modifier.align(Alignment.CenterHorizontally),
                                    text = subtitle,
                                    textAlign = TextAlign.Center,
                                    style = Typography.body
                                )
                                // The weighted spacer takes the panel's remaining height, which
                                // pushes the buttons to its bottom.
                                Spacer(modifier = Modifier.weight(1f))

                                if (viewModel.isWaitingForRestart()) {
                                    // This check uses screenName.toDeviceScreen(), while the other
                                    // checks use DeviceScreens.valueOf on the upper-cased name.
                                    if (screenName.toDeviceScreen() != DeviceScreens.SPEED_TEST_SCREEN) {
                                        // In these when lists only the entry after "is" is a type
                                        // check; each entry after a comma is compared with the
                                        // status by equality. Online, Restored, SlowSpeed and
                                        // ExtenderWeakSignal give the continue text and switch app
                                        // rating off. Every other status gives "internet works
                                        // now" and switches app rating on only when
                                        // isExtenderRestarting() is true. These setters run
                                        // whenever this branch is composed.
                                        val firstBtnText = when (viewModel.getRestartEquipmentState().connectionStatus) {
                                            is ConnectionStatus.Online, ConnectionStatus.Restored,
                                            ConnectionStatus.SlowSpeed, ConnectionStatus.ExtenderWeakSignal -> {
                                                viewModel.setAppRatingEnabled(false)
                                                stringResource(R.string.continue_btn)
                                            }
                                            else -> {
                                                if (viewModel.isExtenderRestarting()) {
                                                    viewModel.setAppRatingEnabled(true)
                                                }
                                                stringResource(R.string.internet_works_now)
                                            }
                                        }
                                        // Only offline-type statuses and NoInternet get the second
                                        // button. The empty text for the rest hides it, so an
                                        // Online status shows the continue button alone.
                                        val secondBtnText = when (viewModel.getRestartEquipmentState().connectionStatus) {
                                            is ConnectionStatus.Offline, ConnectionStatus.GatewayOffline,
                                            ConnectionStatus.ModemOffline, ConnectionStatus.ExtenderOffline,
                                            ConnectionStatus.NoInternet -> stringResource(R.string.issue_not_resolved)
                                            else -> ""
                                        }
                                        // The first click maps the status to a route: Online or
                                        // GatewayOffline go home through TroubleshootScreenToHome,
                                        // SlowSpeed goes to the speed test, and all others go to
                                        // WiFi home after a click event. It then clears the shared
                                        // request and navigates, and only after that may it start
                                        // observeAppRating. The second click goes to contact
                                        // support without clearing the shared request.
                                        BottomButtonTemplate(
                                            firstBtnText,
                                            secondBtnText,
                                            onFirstBtnClick = {
                                                val route = when (viewModel.getRestartEquipmentState().connectionStatus) {
                                                    is ConnectionStatus.Online, ConnectionStatus.GatewayOffline ->
                                                        NavRoute.TroubleshootScreenToHome.route
                                                    is ConnectionStatus.SlowSpeed -> HomeTargets.ToSpeedTest.route
                                                    is ConnectionStatus.ExtenderOffline, ConnectionStatus.ExtenderWeakSignal -> {
                                                        // Click event example: with a restartMessage of
                                                        // "extender" the name is
                                                        // "ts_extender_internet_works_now" on the
                                                        // manual-restart-fail screen and
                                                        // "ts_extender_internet_works" on others.
                                                        if (DeviceScreens.valueOf(screenName.uppercase()) == DeviceScreens.MANUAL_RESTART_FAIL_SCREEN) {
                                                            CMAAnalytics.logClick(
                                                                "link_text",
                                                                "ts_xxx_internet_works_now".replace("xxx", viewModel.restartMessage)
                                                            )
                                                        } else {
                                                            CMAAnalytics.logClick(
                                                                "link_text",
                                                                "ts_xxx_internet_works".replace("xxx", viewModel.restartMessage)
                                                            )
                                                        }
                                                        HomeTargets.ToWifiHome.route
                                                    }
                                                    else -> {
                                                        // The else branch repeats the extender branch's
                                                        // logging and route, so every status except Online,
                                                        // GatewayOffline and SlowSpeed ends at ToWifiHome.
                                                        if (DeviceScreens.valueOf(screenName.uppercase()) == DeviceScreens.MANUAL_RESTART_FAIL_SCREEN) {
                                                            CMAAnalytics.logClick(
                                                                "link_text",
                                                                "ts_xxx_internet_works_now".replace("xxx", viewModel.restartMessage)
                                                            )
                                                        } else {
                                                            CMAAnalytics.logClick(
                                                                "link_text",
                                                                "ts_xxx_internet_works".replace("xxx", viewModel.restartMessage)
                                                            )
                                                        }
                                                        HomeTargets.ToWifiHome.route
                                                    }
                                                }
                                                sharedViewModel.clearTroubleShoot()
                                                onNavigate(route)
                                                if (viewModel.isExtenderRestarting() && viewModel.hasRestarted()) {
                                                    viewModel.observeAppRating()
                                                }
                                            },
                                            onSecondBtnClick = {
                                                CMAAnalytics.logClick(
                                                    "link_text",
                                                    "ts_xxx_issue_not_resolved".replace("xxx", viewModel.restartMessage)
                                                )
                                                onNavigate(
                                                    HomeTargets.RestartToContactSupport.route + "/restart_devices_screen/" + equipmentName
                                                )
                                            }
                                        )
                                    } else {
                                        // On the speed-test screen the first button always runs
                                        // the speed test again (isRestartFlow "true"), whatever
                                        // the status.
                                        BottomButtonTemplate(
                                            stringResource(R.string.lets_go),
                                            stringResource(R.string.not_now_maybe_later),
                                            onFirstBtnClick = {
                                                CMAAnalytics.logScreen("extender_offline_extender_restarting")
                                                onNavigate(HomeTargets.ToExtenderRestart.route + "/true/" + equipmentName)
                                            },
                                            onSecondBtnClick = {
                                                val route = if (viewModel.getRestartEquipmentState().connectionStatus is ConnectionStatus.Offline) {
                                                    // A status of type ConnectionStatus.Offline returns
                                                    // to WiFi home, and any other status goes home
                                                    // through TroubleshootScreenToHome. The screen event
                                                    // is logged after onNavigate is called.
                                                    HomeTargets.ToWifiHome.route
                                                } else {
                                                    NavRoute.TroubleshootScreenToHome.route
                                                }
                                                sharedViewModel.clearTroubleShoot()
                                                onNavigate(route)
                                                CMAAnalytics.logScreen("extender_offline_extender_restarting")
                                            }
                                        )
                                    }
                                } else if (viewModel.isPollingButNotRestarting()) {
                                    // On the manual-restart-fail screen, offline-type statuses and
                                    // NoInternet offer more help, and other statuses offer
                                    // troubleshooting. Every other screen offers "lets go".
                                    val firstBtnText =
                                        if (DeviceScreens.valueOf(screenName.uppercase()) == DeviceScreens.MANUAL_RESTART_FAIL_SCREEN) {
                                            when (viewModel.getRestartEquipmentState().connectionStatus) {
                                                is ConnectionStatus.Offline, ConnectionStatus.GatewayOffline,
                                                ConnectionStatus.ModemOffline, ConnectionStatus.NoInternet ->
                                                    stringResource(R.string.get_more_help)
                                                else -> stringResource(R.string.troubleshoot_now)
                                            }
                                        } else {
                                            stringResource(R.string.lets_go)
                                        }
                                    val secondBtnText = stringResource(R.string.not_now_maybe_later)
                                    // The first click calls setExtenderRestarting(true) on every
                                    // tap, whatever route follows, and does not clear the shared
                                    // request. The second click maps the status to a route:
                                    // ExtendersOffline goes to the extender list, Online or
                                    // GatewayOffline go home, SlowSpeed goes to the speed test,
                                    // and anything else goes to WiFi home. It then clears the
                                    // shared request and navigates.
                                    BottomButtonTemplate(
                                        firstBtnText,
                                        secondBtnText,
                                        onFirstBtnClick = {
                                            CMAAnalytics.logAction("extender_offline_extender_restarting", "onclick-Let's do it")
                                            viewModel.setExtenderRestarting(true)
                                            val route =
                                                if (DeviceScreens.valueOf(screenName.uppercase()) == DeviceScreens.MANUAL_RESTART_FAIL_SCREEN) {
                                                    // On the manual-restart-fail screen, offline-type
                                                    // statuses and NoInternet go to contact support.
                                                    // Every other status goes to extender
                                                    // troubleshooting, after the shared model is told
                                                    // how many entries the request holds.
                                                    when (viewModel.getRestartEquipmentState().connectionStatus) {
                                                        is ConnectionStatus.Offline, ConnectionStatus.GatewayOffline,
                                                        ConnectionStatus.ModemOffline,
                                                        ConnectionStatus.NoInternet ->
                                                            HomeTargets.RestartToContactSupport.route + "/restart_devices_screen/" + equipmentName
                                                        else -> {
                                                            // A comma in macAddress marks more than one entry.
                                                            // "A,B" gives true, while a single value or an empty
                                                            // string gives false.
                                                            sharedViewModel.setExtenderMoreThanOne(
                                                                viewModel.getRestartEquipmentState().macAddress.contains(",")
                                                            )
                                                            HomeTargets.ToExtenderTroubleshoot.route + "/" + equipmentName
                                                        }
                                                    }
                                                } else {
                                                    // Other screens go to the manual restart route.
                                                    // ScreenType.GO_TO_YOUR_SCREEN enters the path
                                                    // through its string form, followed by
                                                    // equipmentName.
                                                    HomeTargets.RestartToManual.route + "/" + ScreenType.GO_TO_YOUR_SCREEN + "/" + equipmentName
                                                }
                                            if (route.isNotEmpty()) {
                                                onNavigate(route)
                                            }
                                        },
                                        onSecondBtnClick = {
                                            CMAAnalytics.logAction("extender_offline_extender_restarting", "onclick-Maybe later")
                                            val route = when (viewModel.getRestartEquipmentState().connectionStatus) {
                                                is ConnectionStatus.Online, ConnectionStatus.GatewayOffline ->
                                                    NavRoute.TroubleshootScreenToHome.route
                                                is ConnectionStatus.SlowSpeed -> HomeTargets.ToSpeedTest.route
                                                is ConnectionStatus.ExtenderWeakSignal, ConnectionStatus.ExtenderOffline ->
                                                    HomeTargets.ToWifiHome.route
                                                is ConnectionStatus.ExtendersOffline -> HomeTargets.ToExtenderList.route
                                                else -> HomeTargets.ToWifiHome.route
                                            }
                                            sharedViewModel.clearTroubleShoot()
                                            onNavigate(route)
                                        }
                                    )
                                }
                                // A fixed gap keeps the lowest button 30dp above the bottom of the
                                // panel.
                                Spacer(modifier = Modifier.height(30.dp))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws an outline ring 1dp wide with a 130dp radius, 260dp across, in white when isOnline is
     * true and in CircleOutline otherwise. The Canvas has no size modifier, so it measures zero by
     * zero. The ring is therefore centered on the point where the parent Box's contentAlignment
     * puts it, which is the Box's center, and any part outside the Box's circular clip is hidden.
     */
    @Composable
    fun CircleTemplate(isOnline: Boolean) {
        // Ring drawn behind the device status
        Canvas(modifier = Modifier) {
            drawCircle(
                color = if (isOnline) Color.White else CircleOutline,
                radius = 130.dp.toPx(),
                style = Stroke(width = 1.dp.toPx())
            )
        }
    }

    /**
     * Composable logger. Each call site logs once when it enters composition: a Timber debug line
     * tagged RestartingGALog and a screen event through CMAAnalytics.logScreen. The key never
     * changes, so a new messages value arriving while the call is still composed is not logged. A
     * call inside an if-branch logs again each time that branch is entered.
     */
    @Composable
    fun LogInFirebase(messages: String) {
        LaunchedEffect(true) {
            Timber.tag("RestartingGALog").d("LogFirebase, %s", messages)
            CMAAnalytics.logScreen(messages)
        }
    }

    /**
     * An empty string hides its button. The spacer appears only when both buttons show, and the
     * secondary button has a border only when a primary button is above it. For example,
     * ("Continue", "") draws the primary button alone, and ("", "Later") draws a borderless
     * full-width secondary button.
     */
    @Composable
    fun BottomButtonTemplate(
        firstBtnText: String,
        secondBtnText: String,
        onFirstBtnClick: () -> Unit = {},
        onSecondBtnClick: () -> Unit = {}
    ) {
        if (firstBtnText != "") {
            PrimaryButton(
                text = firstBtnText,
                onClick = { onFirstBtnClick() }
            )
        }
        if (firstBtnText != "" && secondBtnText != "") {
            Spacer(modifier = Modifier.height(20.dp))
        }
        if (secondBtnText != "") {
            SecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = secondBtnText,
                showBorder = firstBtnText != "",
                onClick = { onSecondBtnClick() }
            )
        }
    }
}
