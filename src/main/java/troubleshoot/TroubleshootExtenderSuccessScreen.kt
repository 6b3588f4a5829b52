/*
 * Shows the result screen at the end of an extender troubleshooting flow, with the extender's icon
 * inside a status circle, screen-specific description texts and up to two bottom buttons. The
 * caller's extenderStatus string drives only the visuals. The AppRatingViewModel's rating state,
 * seeded from sharedViewModel's troubleshoot data, picks the analytics event names, the
 * description text and the navigation targets. Three effects run once when the screen enters
 * composition, and the DisposableEffect logs the outcome again when it is disposed. Some button
 * paths clear sharedViewModel's troubleshoot data after logging, while others leave it in place.
 */
package troubleshoot

import app.ui.components.asyncEquipImageLoader
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.restart2.ConnectionStatus
import app.review.AppReviewHelper
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.DeviceScreens
import app.ui.UiEvent
import app.ui.components.BaseContainer
import app.ui.components.ConnectionState
import app.ui.components.asyncDeviceImageLoader
import app.ui.components.deviceStatusIcon
import app.ui.components.smallBorderedButton
import app.ui.components.standardButton
import app.ui.components.StandardText
import app.ui.toDeviceScreen
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_mywifi.R
import java.util.Locale

/**
 * Stateless singleton, so callers reach the composables through the object name and no screen
 * state lives here between compositions.
 */
object TroubleshootExtenderSuccessScreen {

    /**
     * screenName must match a DeviceScreens constant ignoring case, because valueOf below throws
     * IllegalArgumentException otherwise; this happens during composition, in the first effect and
     * in onDispose. extenderStatus is compared case-insensitively against "ONLINE" and "OFFLINE",
     * and screen is only appended to navigation routes.
     */
    @Composable
    fun Render(
        screen: String = "",
        extenderStatus: String,
        screenName: String,
        onNavigate: (String) -> Unit = {},
        appRatingViewModel: AppRatingViewModel = hiltViewModel(),
        sharedViewModel: TroubleShootSharedViewModel,
    ) {
        // The cast throws ClassCastException unless Render is hosted by MainActivity; the activity
        // is later handed to AppReviewHelper.requestReview.
        val context = LocalContext.current as MainActivity
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // This owner keys the DisposableEffect, so the lifecycle observer is re-registered if the
        // composition is given a different owner.
        val lifecycleOwner = LocalLifecycleOwner.current

        // Remembered, so the chosen event name survives recomposition; only the first effect
        // writes it, and nothing in the layout reads it.
        val finalText = remember { mutableStateOf("") }

        // Picks the outcome event name for this screen and records it
        LaunchedEffect(true) {
            // Uppercasing with Locale.ROOT makes the lookup independent of the device language, so
            // "trouble_shoot_altice_health_check" matches TROUBLE_SHOOT_ALTICE_HEALTH_CHECK even
            // under a Turkish locale. Effects start in the order written, so this one reads the
            // rating state before the third effect applies sharedViewModel's data.
            when (DeviceScreens.valueOf(screenName.uppercase(Locale.ROOT))) {
                DeviceScreens.TROUBLE_SHOOT_ALTICE_HEALTH_CHECK -> {
                    // Sets the flag that the first button's click handler resets.
                    appRatingViewModel.setInitialized(true)
                    // In the health-check flow, Online selects the back-online name, and every
                    // other status selects the weak-signal name.
                    if (appRatingViewModel.getRatingState().connectionStatus is ConnectionStatus.Online) {
                        finalText.value = "healthcheck_extender_offline_extender_back_online"
                        logScreen(finalText.value)
                    } else {
                        finalText.value = "healthcheck_extender_weaksignal_issue_resolved_at_newspot"
                        logScreen(finalText.value)
                    }
                }

                else -> {
                    // For all other screens the mapping differs: Offline, Unknown and Weak select
                    // the back-online name, and any other status, such as Online, selects the
                    // weak-signal-resolved name.
                    when (appRatingViewModel.getRatingState().connectionStatus) {
                        is ConnectionStatus.Offline,
                        ConnectionStatus.Unknown,
                        ConnectionStatus.Weak,
                        -> {
                            finalText.value = "extender_offline_extender_back_online"
                            logScreen(finalText.value)
                        }

                        else -> {
                            finalText.value = "extender_weaksignal_issue_resolved_at_newspot"
                            logScreen(finalText.value)
                        }
                    }
                }
            }
        }

        // Keyed on a constant, so this runs once per entry into composition. It is cancelled when
        // Render leaves, which ends the collection.
        LaunchedEffect(true) {
            appRatingViewModel.getEvents().collect { event ->
                if (event is UiEvent.Logout) {
                    // A Logout event from the view model triggers a review request through the
                    // hosting activity.
                    AppReviewHelper.requestReview(context)
                }
            }
        }

        LaunchedEffect(true) {
            // Reads the data handed over by the previous troubleshooting screen; it is null after
            // any path below that calls clearTroubleShoot.
            val trouble = sharedViewModel.troubleShootData
            if (trouble != null) {
                // Only non-null data replaces the rating state; otherwise the view model keeps
                // whatever state it already holds.
                appRatingViewModel.setRatingState(trouble)
            }
            // The texts are normalized before loadScreen, and both run after the optional state
            // copy, so they see the seeded state.
            appRatingViewModel.normalizeTexts()
            appRatingViewModel.loadScreen(screenName)
        }

        // Disposing runs both when Render leaves composition and when lifecycleOwner changes; in
        // the second case the outcome event is logged again.
        DisposableEffect(lifecycleOwner) {
            // Only START and STOP are forwarded to the view model, and each call passes the same
            // owner that the observer is registered on.
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> appRatingViewModel.onStart(lifecycleOwner)
                    Lifecycle.Event.ON_STOP -> appRatingViewModel.onStop(lifecycleOwner)
                    else -> {}
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            // Repeats the first effect's status mapping, but reads the rating state at disposal
            // time, so the logged name can differ from the one chosen on entry if the state has
            // changed since.
            onDispose {
                when (DeviceScreens.valueOf(screenName.uppercase(Locale.ROOT))) {
                    DeviceScreens.TROUBLE_SHOOT_ALTICE_HEALTH_CHECK -> {
                        if (appRatingViewModel.getRatingState().connectionStatus is ConnectionStatus.Online) {
                            CMAAnalytics.logEvent("healthcheck_extender_offline_extender_back_online", "onDispose")
                        } else {
                            CMAAnalytics.logEvent("healthcheck_extender_weaksignal_issue_resolved_at_newspot", "onDispose")
                        }
                    }

                    else -> {
                        when (appRatingViewModel.getRatingState().connectionStatus) {
                            is ConnectionStatus.Offline,
                            ConnectionStatus.Unknown,
                            ConnectionStatus.Weak,
                            -> {
                                CMAAnalytics.logEvent("extender_offline_extender_back_online", "onDispose")
                            }

                            else -> {
                                CMAAnalytics.logEvent("extender_weaksignal_issue_resolved_at_newspot", "onDispose")
                            }
                        }
                    }
                }
                // Removed after logging so the view model stops getting START/STOP callbacks from
                // an owner this screen no longer uses.
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        BaseContainer(
            modifier = Modifier.background(ColorPalette.white),
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = AppDimens.screenHorizontalPadding)
                    .fillMaxSize()
                    .background(ColorPalette.white),
            ) {
                Spacer(modifier = Modifier.height(AppDimens.topSpacerHeight))
                // The circle's fill depends only on the caller's string: "online" in any case gets
                // surfaceContainerLow, and "offline", "weak" or an empty string get
                // onSurfaceInverse.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(AppDimens.statusCircleSize)
                        .clip(CircleShape)
                        .background(
                            if (extenderStatus.uppercase(Locale.ROOT) == "ONLINE") {
                                ColorPalette.surfaceContainerLow
                            } else {
                                ColorPalette.onSurfaceInverse
                            },
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // Passes true for every status except OFFLINE; for example, "weak" gives true
                    // and therefore an invisible transparent ring, so only an offline extender
                    // shows the outline.
                    renderCircle(extenderStatus.uppercase(Locale.ROOT) != "OFFLINE")
                    // The name is shown only when ONLINE. Any string other than ONLINE or OFFLINE,
                    // including an empty one, maps to WEAK_SIGNAL. The image comes from the rating
                    // state's device model, not from extenderStatus.
                    deviceStatusIcon(
                        showName = extenderStatus.uppercase(Locale.ROOT) == "ONLINE",
                        painter = asyncEquipImageLoader(appRatingViewModel.getRatingState().deviceModel),
                        deviceName = appRatingViewModel.getFirstText(),
                        equipmentStatus = when (extenderStatus.uppercase(Locale.ROOT)) {
                            "ONLINE" -> ConnectionState.ONLINE
                            "OFFLINE" -> ConnectionState.OFFLINE
                            else -> ConnectionState.WEAK_SIGNAL
                        },
                    )
                }

                Spacer(modifier = Modifier.height(30.dp))
                // Matches on the status's string form, lowercased, so a status whose toString
                // contains "Weak" counts as weak; LowSignal would not match.
                val isWeak = appRatingViewModel.getRatingState().connectionStatus.toString().lowercase().contains("weak")
                // The chosen string is formatted with getFirstText() as its argument in the
                // health-check and reported-problem branches.
                val resId =
                    if (isWeak) R.string.extender_health_checklet_join_help_ticket_description
                    else R.string.extender_health_success_description
                // Each branch ends with a weight(1f) spacer that takes the Column's remaining
                // height and pushes the buttons to the bottom.
                when (DeviceScreens.valueOf(screenName.uppercase(Locale.ROOT))) {
                    DeviceScreens.TROUBLE_SHOOT_ALTICE_HEALTH_CHECK -> {
                        StandardText(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            text = stringResource(resId, appRatingViewModel.getFirstText()),
                            textAlign = TextAlign.Center,
                            style = Typography.textStyle16,
                        )

                        Spacer(modifier = Modifier.height(30.dp))
                        StandardText(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            text = stringResource(R.string.checklist_residentialgateways_teardown_restart_extender_working_description),
                            textAlign = TextAlign.Center,
                            style = Typography.textStyle66,
                        )
                        Spacer(modifier = Modifier.weight(1f))
                    }

                    // The extender-offline flow shows two fixed strings and ignores isWeak.
                    DeviceScreens.TROUBLE_SHOOT_EXTENDER_OFFLINE -> {
                        StandardText(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            text = stringResource(R.string.extender_restart_progress_description),
                            textAlign = TextAlign.Center,
                            style = Typography.textStyle16,
                        )

                        Spacer(modifier = Modifier.height(30.dp))
                        StandardText(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            text = stringResource(R.string.extender_issue_resolved_description),
                            textAlign = TextAlign.Center,
                            style = Typography.textStyle66,
                        )
                        Spacer(modifier = Modifier.weight(1f))
                    }

                    // Shows only the status-dependent description, with no second line of text.
                    DeviceScreens.TROUBLE_SHOOT_ALTICE_REPORTED_PROBLEM -> {
                        StandardText(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            text = stringResource(resId, appRatingViewModel.getFirstText()),
                            textAlign = TextAlign.Center,
                            style = Typography.textStyle16,
                        )
                        Spacer(modifier = Modifier.weight(1f))
                    }

                    else -> {
                        // Any other screen shows no description, only the spacer.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }

                // The button labels come from the troubleshoot state loaded by loadScreen, and an
                // empty label hides that button.
                renderBottomButtons(
                    firstBtnText = appRatingViewModel.getTroubleShootState().firstBtnText,
                    secondBtnText = appRatingViewModel.getTroubleShootState().secondBtnText,
                    onFirstClick = {
                        if (appRatingViewModel.isInitialized()) {
                            // Undoes the flag set by the health-check branch of the first effect;
                            // the check makes the reset happen only once.
                            appRatingViewModel.setInitialized(false)
                        }

                        when (screenName.toDeviceScreen()) {
                            // Navigation is requested before the status is read for logging, so
                            // the event name reflects the view model's state at click time.
                            DeviceScreens.TROUBLE_SHOOT_ALTICE_HEALTH_CHECK -> {
                                onNavigate(NavRoute.ToDashboardScreen.route)
                                if (appRatingViewModel.getRatingState().connectionStatus is ConnectionStatus.Online) {
                                    CMAAnalytics.logAction(
                                        "healthcheck_extender_offline_extender_back_online",
                                        "Onclick-Yes, my Internet works now"
                                    )
                                } else {
                                    CMAAnalytics.logAction(
                                        "healthcheck_extender_weaksignal_issue_resolved_at_newspot",
                                        "Onclick-Yes, my Internet works now"
                                    )
                                }
                                // Health-check data is cleared only on this button; the second
                                // button leaves it for the restart flow.
                                sharedViewModel.clearTroubleShoot()
                            }

                            DeviceScreens.TROUBLE_SHOOT_EXTENDER_OFFLINE -> {
                                // For example, if screen is "abc", the route is
                                // ToLocationScreen.route + "/abc".
                                onNavigate(NavRoute.ToLocationScreen.route + "/" + screen)
                                // Online, Unknown, Weak and Offline all log the not-back-online
                                // action; only another status, such as Disconnected, logs the
                                // not-resolved action. Shared data is not cleared on this path.
                                when (appRatingViewModel.getRatingState().connectionStatus) {
                                    is ConnectionStatus.Online,
                                    ConnectionStatus.Unknown,
                                    ConnectionStatus.Weak,
                                    ConnectionStatus.Offline,
                                    -> {
                                        CMAAnalytics.logAction(
                                            "extender_offline_restart_not_back_online",
                                            "Onclick,Okay"
                                        )
                                    }

                                    else -> {
                                        CMAAnalytics.logAction(
                                            "extender_weaksignal_issue_notresolved_at_newspot",
                                            "Onclick-Yes,let's move it again"
                                        )
                                    }
                                }
                            }

                            DeviceScreens.TROUBLE_SHOOT_ALTICE_REPORTED_PROBLEM -> {
                                // Offline, Disconnected and Unreachable return to the troubleshoot
                                // home, Weak and LowSignal open the weak-signal screen, and any
                                // other status, such as Online, opens the dashboard.
                                onNavigate(
                                    when (appRatingViewModel.getRatingState().connectionStatus) {
                                        is ConnectionStatus.Offline,
                                        ConnectionStatus.Disconnected,
                                        ConnectionStatus.Unreachable,
                                        -> NavRoute.TroubleshootScreenToHome.route

                                        is ConnectionStatus.Weak,
                                        ConnectionStatus.LowSignal,
                                        -> NavRoute.ToWeakSignalScreen.route

                                        else -> NavRoute.ToDashboardScreen.route
                                    }
                                )
                                // Both logging branches clear the shared data, so this button
                                // always ends the troubleshoot session.
                                when (appRatingViewModel.getRatingState().connectionStatus) {
                                    is ConnectionStatus.Offline,
                                    ConnectionStatus.Unknown,
                                    ConnectionStatus.Weak,
                                    -> {
                                        CMAAnalytics.logAction(
                                            "extender_offline_extender_back_online",
                                            "onclick-Great!"
                                        )
                                        sharedViewModel.clearTroubleShoot()
                                    }

                                    else -> {
                                        CMAAnalytics.logAction(
                                            "extender_weaksignal_issue_resolved_at_newspot",
                                            "onclick-Great!"
                                        )
                                        sharedViewModel.clearTroubleShoot()
                                    }
                                }
                            }

                            else -> {

                            }
                        }
                    },
                    onSecondClick = {
                        when (screenName.toDeviceScreen()) {
                            DeviceScreens.TROUBLE_SHOOT_ALTICE_HEALTH_CHECK -> {
                                // For example, if screen is "abc", the route is
                                // ToWifiHomeScreen.route + "/restart_devices_screen/abc".
                                onNavigate(NavRoute.ToWifiHomeScreen.route + "/restart_devices_screen/" + screen)

                                // This path only logs and leaves the shared troubleshoot data in
                                // place.
                                if (appRatingViewModel.getRatingState().connectionStatus is ConnectionStatus.Online) {
                                    CMAAnalytics.logAction(
                                        "healthcheck_extender_offline_extender_back_online",
                                        "Onclick-No, I’m still experiencing an issue"
                                    )
                                } else {
                                    CMAAnalytics.logAction(
                                        "healthcheck_extender_weaksignal_issue_resolved_at_newspot",
                                        "Onclick-No, I’m still experiencing an issue"
                                    )
                                }
                            }

                            DeviceScreens.TROUBLE_SHOOT_EXTENDER_OFFLINE -> {
                                onNavigate(NavRoute.TroubleshootScreenToHome.route)
                                // This uses the same four-status mapping as the first button's
                                // extender-offline branch, but with the "Maybe later" and "contact
                                // support" labels.
                                when (appRatingViewModel.getRatingState().connectionStatus) {
                                    is ConnectionStatus.Online,
                                    ConnectionStatus.Unknown,
                                    ConnectionStatus.Weak,
                                    ConnectionStatus.Offline,
                                    -> {
                                        CMAAnalytics.logAction(
                                            "extender_offline_restart_not_back_online",
                                            "Onclick,Maybe later"
                                        )
                                    }

                                    else -> {
                                        CMAAnalytics.logAction(
                                            "extender_weaksignal_issue_notresolved_at_newspot",
                                            "Onclick-No,I want to contact support"
                                        )
                                    }
                                }
                                // Cleared after both logging branches, so leaving through this
                                // button always drops the shared data.
                                sharedViewModel.clearTroubleShoot()
                            }

                            else -> {
                                // Covers the reported-problem screen and every other screen: it
                                // only logs, without navigating or clearing the shared data.
                                CMAAnalytics.logAction(
                                    "extender_weaksignal_issue_resolved_at_newspot",
                                    "onclick-Great!"
                                )
                            }
                        }
                    }
                )

                // Keeps a fixed gap between the last button and the bottom edge of the Column.
                Spacer(modifier = Modifier.height(30.dp))
            }
        }
    }

    /**
     * An empty string hides a button. The spacer appears only when both buttons do. The second
     * button is enabled only when the first label is non-empty, so with first "" and second
     * "Later", a disabled "Later" button is shown alone.
     */
    @Composable
    fun renderBottomButtons(
        firstBtnText: String,
        secondBtnText: String,
        onFirstClick: () -> Unit = {},
        onSecondClick: () -> Unit = {},
    ) {
        if (firstBtnText != "") {
            standardButton(
                text = firstBtnText,
                onClick = { onFirstClick() },
            )
        }

        if (firstBtnText != "" && secondBtnText != "")
            Spacer(Modifier.height(20.dp))

        // Its enabled state depends on firstBtnText, not on secondBtnText.
        if (secondBtnText != "") {
            smallBorderedButton(
                modifier = Modifier.fillMaxWidth(),
                text = secondBtnText,
                enabled = firstBtnText != "",
                onClick = { onSecondClick() },
            )
        }
    }

    /**
     * The parameter is true for every status except OFFLINE, so a visible ring is drawn only when
     * it is false.
     */
    @Composable
    fun renderCircle(isOnline: Boolean) {
        // Without a size modifier, the Canvas measures zero inside the Box and is placed at the
        // Box's center, which is also where drawCircle centers the ring by default.
        Canvas(modifier = Modifier) {
            // The radius is a fixed 118dp, independent of AppDimens.statusCircleSize, with a 1dp
            // stroke.
            drawCircle(
                color = if (isOnline) Color.Transparent else ColorPalette.outlineInverse,
                radius = 118.dp.toPx(),
                style = Stroke(width = 1.dp.toPx()),
            )
        }
    }
}
