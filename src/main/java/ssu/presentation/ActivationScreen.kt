/*
 * Runs the activation flow screen. On first start it passes the scanned code and gateway model
 * from the shared look-up view model into the activation view model, and it forwards pause, resume
 * and dispose to that view model. It then draws whichever step the view model's uiState describes.
 * Each side effect is a separately keyed effect: a step change logs an analytics screen, each
 * pending flag raises one local notification and is then cleared, and the uiEvents and wifiStatus
 * flows drive navigation. The primary button handler and the wifi result handling share one bottom
 * sheet state.
 */
package ssu.presentation

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.NavRoute
import app.ssu.ui.ActivationStep
import app.ui.ApiResult
import app.ui.UiEvent
import app.ui.components.BottomSheetState
import app.ui.template.drawTemplate
import app.util.ContextReset
import com.google.gson.Gson
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.NotificationHandler
import com.zentano.cma.feature_ssu.data.remote.response.HomeWifi
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json

@Composable
fun ActivationScreen(
    screenName: String,
    onNavigateTo: (String) -> Unit,
    navController: NavController,
    activationViewModel: ActivationViewModel = hiltViewModel(),
    sharedViewModel: OrderLookUpViewModel,
    networkViewModel: NetworkViewModel,
    activationCode: String? = null
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    val applicationContext = context.applicationContext


    // These flows are collected with collectAsState, which keeps collecting while the app is in
    // the background. Their values, read below, are keys of the DisposableEffect, so a new scanned
    // code or gateway model tears down the lifecycle observer and registers a fresh one.
    val scannedDataState = sharedViewModel.scannedCode.collectAsState()
    val gatewayModelState = sharedViewModel.gatewayModelFlow.collectAsState()

    // remember keeps one BottomSheetState across recompositions. Both the primary button and the
    // wifi collector mutate this same instance.
    val scanState = remember { BottomSheetState() }

    val isOnline by networkViewModel.networkState.collectAsStateWithLifecycle()

    val scannedData = scannedDataState.value
    val gatewayModelData = gatewayModelState.value

    // When any key changes, onDispose runs first and then a fresh observer is added. A newly added
    // observer is replayed the lifecycle events up to the current state, so ON_START logic runs
    // again, subject to the isStarted guard.
    DisposableEffect(lifecycleOwner, screenName, scannedData, gatewayModelData, activationCode) {
        val observer = LifecycleEventObserver { _, event: Lifecycle.Event ->
            when (event) {
                Lifecycle.Event.ON_START -> {

                    // Seeding happens only while isStarted is false. If it is already true, a
                    // later start neither resets the context nor overwrites the view model's
                    // values.
                    if (!activationViewModel.isStarted) {
                        ContextReset.reset(applicationContext)
                        // This reads the state's value at event time, not the captured
                        // scannedData. With no scanned code, setPrimaryValue, updateStatus and
                        // setSecondaryValue are all skipped.
                        scannedDataState.value?.let {
                            activationViewModel.setPrimaryValue(it)
                            activationViewModel.updateStatus(screenName, activationCode)
                            // On SERVICES_ARE_READY the secondary value is left untouched. On any
                            // other step it is overwritten with activationCode, even when that is
                            // null.
                            if (screenName != ActivationStep.SERVICES_ARE_READY.toString()) {
                                activationViewModel.setSecondaryValue(activationCode)
                            }
                        }
                        // This runs independently of the scanned code, so the gateway model is
                        // applied even when no code was scanned.
                        gatewayModelState.value?.let {
                            activationViewModel.setActivationCode(it)
                        }
                    }
                }


                Lifecycle.Event.ON_PAUSE -> {
                    activationViewModel.setPaused(true)
                }
                Lifecycle.Event.ON_RESUME -> {
                    activationViewModel.refreshOnResume()
                }
                else -> { /* Do nothing for other events */
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The view model is notified and the context is reset before the observer is removed.
        onDispose {
            activationViewModel.onScreenDisposed()
            ContextReset.reset(applicationContext)
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // valueOf throws IllegalArgumentException unless screenName is exactly an ActivationStep
    // constant name. An empty name is skipped, so no analytics screen is logged. The effect
    // restarts only when the string changes, so recompositions with the same step do not log
    // twice.
    val step = activationViewModel.uiState.screenName
    LaunchedEffect(key1 = step) {
        if (step.isNotEmpty()) {
            when (ActivationStep.valueOf(step)) {
                ActivationStep.CHECK_SYSTEM_UPDATE_SCREEN -> {
                    CMAAnalytics.logScreen("ssu_activation_checking_for_system_updates")
                }
                ActivationStep.SYSTEM_UP_TO_DATE -> {
                    CMAAnalytics.logScreen("ssu_activation_system_up_to_date")
                }
                ActivationStep.SYSTEM_UPDATE_REQUIRED_SCREEN -> {
                    CMAAnalytics.logScreen("ssu_activation_system_update_required")
                }
                ActivationStep.INSTALLING_UPDATE -> {
                    CMAAnalytics.logScreen("ssu_activation_installing_update")
                }
                ActivationStep.REBOOTING_GATEWAY -> {
                    CMAAnalytics.logScreen("ssu_activation_rebooting_gateway")
                }
                ActivationStep.GATEWAY_REBOOTED -> {
                    CMAAnalytics.logScreen("ssu_activation_gateway_rebooted")
                }
                ActivationStep.CONNECTING_GATEWAY_TO_ACCOUNT -> {
                    CMAAnalytics.logScreen("ssu_activation_connecting_gateway_to_account")
                }
                ActivationStep.GATEWAY_CONNECTED_TO_ACCOUNT -> {
                    CMAAnalytics.logScreen("ssu_activation_gateway_connected_to_account")
                }
                ActivationStep.SETTING_UP_YOUR_SERVICES -> {
                    CMAAnalytics.logScreen("ssu_activation_setting_up_services")
                }
                ActivationStep.SERVICES_ARE_READY -> {
                    CMAAnalytics.logScreen("ssu_activation_services_ready")
                }
            }
        }
    }

    // The key true means one collector per entry into composition, living until the screen leaves.
    // Only NavigateTo events are acted on; all other events are dropped.
    LaunchedEffect(key1 = true) {
        activationViewModel.uiEvents.collect { event ->
            when (event) {
                is UiEvent.NavigateTo -> {
                    onNavigateTo(event.route)
                }
                else -> {}
            }
        }
    }

    // Each of these three effects shows its notification and then clears its flag. Clearing the
    // flag restarts the effect with false, which does nothing. The result is one notification for
    // each false-to-true change.
    LaunchedEffect(key1 = activationViewModel.isInternetPending) {
        if (activationViewModel.isInternetPending) {
            NotificationHandler(context).showNotification(description = "Your internet is active!")
            activationViewModel.setInternetPending(false)
        }


    }

    LaunchedEffect(key1 = activationViewModel.isConnectionIssuePending) {
        if (activationViewModel.isConnectionIssuePending) {
            NotificationHandler(context).showNotification(description = "We ran into an issue getting you online.")
            activationViewModel.setConnectionIssuePending(false)
        }
    }

    LaunchedEffect(key1 = activationViewModel.isSettingUpServicesPending) {
        if (activationViewModel.isSettingUpServicesPending) {
            NotificationHandler(context).showNotification(description = "Setting up services in progress")
            activationViewModel.setSettingUpPending(false)
        }
    }

    // Collect the wifi status flow
    LaunchedEffect(key1 = true) {
        // Collected once for the screen's lifetime. Every branch waits before acting: 1200 ms for
        // data, 1000 ms for Empty, and 1200 ms for anything else.
        activationViewModel.wifiStatus.collect { result ->
            when (result) {

                is ApiResult.DataReceived -> {
                    // Data that is not a HomeWifi falls through to the no-SSID route. A HomeWifi
                    // is written to JSON with Gson, every "/" is replaced by "@$@", and the result
                    // is parsed back. It is then re-encoded with the kotlinx serializer. For
                    // example, a field "a/b" reaches the route as "a@$@b".
                    scanState.setDragging(true)
                    delay(1200)
                    (result.data as? HomeWifi)?.let { homeWifi ->
                        val jsonStringWifi = Json.encodeToString(
                            HomeWifi.serializer(),
                            Gson().fromJson(
                                Gson().toJson(homeWifi).replace("/", "@$@"),
                                HomeWifi::class.java
                            )
                        )
                        // Uri.encode percent-encodes the JSON so it can be appended as a single
                        // path segment after the route.
                        onNavigateTo.invoke(NavRoute.ToConnectToWifiScreen.route + "/" + Uri.encode(jsonStringWifi))
                    } ?: run {
                        onNavigateTo.invoke(NavRoute.ToConnectToWifiNoSsid.route)
                    }
                }

                ApiResult.Empty -> {
                    // This only re-enables swiping. The expanded sheet set by the primary button
                    // is left as is before navigating.
                    scanState.setSwipeEnabled(true)
                    delay(1000)
                    onNavigateTo.invoke(NavRoute.ToConnectToWifiNoSsid.route)
                }

                else -> {
                    delay(1200)
                    // For results other than data or Empty, the sheet that the primary button
                    // expanded is collapsed and no navigation happens.
                    scanState.setExpanded(false)
                }
            }

        }

    }

    // This cast fails during composition if the screen is hosted by any activity other than
    // MainActivity.
    val activity = LocalActivity.current as MainActivity
    // Back is handled here only when navController.previousBackStackEntry returns null; it then moves the whole task
    // to the background instead of finishing the activity.
    BackHandler(enabled = navController.previousBackStackEntry == null) {
        activity.moveTaskToBack(true)
    }


    NetworkOfflineScreen(isOnline) {
        // The template is rebuilt from uiState on each recomposition. The primary action first
        // puts the sheet into a known state (swipe off, not dragging, expanded) and only then runs
        // the step's own action, so the wifi handling above always starts from an expanded sheet.
        drawTemplate(
            headerAlpha = activationViewModel.uiState.progress,
            iconRes = activationViewModel.uiState.imageID,
            animation = activationViewModel.uiState.animationBehavior,
            primaryText = activationViewModel.uiState.primaryText,
            secondaryText = activationViewModel.uiState.secondaryText,
            primaryBtnText = activationViewModel.uiState.primaryBtnText,
            onPrimaryAction = {
                scanState.setSwipeEnabled(false)
                scanState.setDragging(false)
                scanState.setExpanded(true)
                activationViewModel.uiState.primaryBtnAction.invoke()
            },
            swipeState = scanState,
            altText = when {
                // altText takes uiState.footerText only when notification permission is granted;
                // otherwise the literal empty text is passed.
                !AppUtil.isNotificationPermissionGranted(context) -> {
                    ""
                }
                else -> activationViewModel.uiState.footerText
            },
            animationRes = activationViewModel.uiState.animationId
        )
    }
}
