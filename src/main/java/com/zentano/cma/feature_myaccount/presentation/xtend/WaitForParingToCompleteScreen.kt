/*
 * Shows the screen where the user waits for an extender to finish pairing, and moves the user on
 * from there. When the screen enters composition, troubleshoot data from the shared view model is
 * copied into ExtendViewModel, the screen state is refreshed, and two flows are collected until
 * the screen leaves. The button handlers branch on whether the shared connection status is
 * Unknown, which is the install flow, or anything else, including null, which is the troubleshoot
 * flow. A remembered Ref holds the analytics screen name, so the effects and handlers all log
 * under whatever name the WiFi-type check last set. The hold handler keeps pairing-failure flags
 * in AppState so that a repeated failure escalates to a contact-support route.
 */
package com.zentano.cma.feature_myaccount.presentation.xtend

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import app.extender.ExtenderUseCase
import app.navigation.HomeTargets
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.restart2.ConnectionStatus
import app.restart2.DeviceInfo
import app.ui.ApiResult
import app.ui.DeviceScreens
import app.ui.UiEvent
import app.ui.components.ExtendedBottomSheetState
import kotlin.jvm.internal.Ref
import timber.log.Timber
import xtend.ExtendViewModel
import xtend.XtendTemplate
import com.zentano.cma.R
import xtend.logScreen

object WaitForPairingToCompleteScreen {

    @Composable
    fun Render(
        chatIntent: String = "",
        onNavigate: (String) -> Unit = {},
        extendViewModel: ExtendViewModel = hiltViewModel(),
        sharedViewModel: TroubleShootSharedViewModel
    ) {
        var analyticsScreenName = remember {
            Ref.ObjectRef<String>().apply {
                element = "extender5_wait_for_pairing_to_complete"
            }
        }
        // This is null when no dispatcher owner is provided, and handleBackClick then only logs
        // the action.
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current

        // Keyed on the constant true, so this runs once per entry into composition and not on
        // recomposition.
        LaunchedEffect(true) {
            logScreen(extendViewModel.analyticsScreenKey)
        }

        val apiResult = extendViewModel.apiState.value
        val infoAboutXtendBottomSheetState = remember { ExtendedBottomSheetState() }
        // Runs on every recomposition, so the sheet is forced back to collapsed unless the loading
        // effect expands it again.
        infoAboutXtendBottomSheetState.isExpanded = false
        extendViewModel.setChatIntent(chatIntent)
        // Keyed on lifecycleOwner, so a new owner disposes this setup and runs it again against
        // the new owner.
        DisposableEffect(lifecycleOwner) {
            // The check is also true when troubleShootData is null, because null?.connectionStatus
            // is null. The let below then skips, and extendViewModel keeps whatever data it
            // already held.
            if (sharedViewModel.troubleShootData?.connectionStatus != ConnectionStatus.Unknown) {
                Timber.tag("--> weak signal").d("sharedViewModel.troubleShootData: %s", sharedViewModel.troubleShootData)
                sharedViewModel.troubleShootData?.let { extendViewModel.troubleShootData = it }
            } else {
                // In the install flow the view model gets an otherwise empty DeviceInfo marked
                // Unknown.
                extendViewModel.troubleShootData = DeviceInfo(connectionStatus = ConnectionStatus.Unknown)
            }
            // Clears the loading flag when the owner's lifecycle is (re)created
            val listener = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_CREATE) {
                    apiResult.isLoading = false
                }
            }
            lifecycleOwner.lifecycle.addObserver(listener)
            // Loads this screen's content into screenState, whose image, header and button text
            // feed XtendTemplate below.
            extendViewModel.refreshXtendScreen(ExtendViewModel.XtendScreenType.WAIT_FOR_PAIRING_TO_COMPLETE)
            // Removing the observer here stops a lifecycle that outlives this screen from calling
            // back into a disposed composition.
            onDispose {
                CMAAnalytics.logEvent(analyticsScreenName.element, "OnDispose")
                lifecycleOwner.lifecycle.removeObserver(listener)
                extendViewModel.onStop(lifecycleOwner)
            }
        }
        LaunchedEffect(apiResult.isLoading) {
            if (apiResult.isLoading) {
                infoAboutXtendBottomSheetState.isExpanded = true
            }
        }
        // The screen name is settled before collecting, so every event logged below carries the
        // WiFi-specific name. collect suspends for as long as the screen is composed.
        LaunchedEffect(true) {
            if (AppState.smartWIFIType == ExtenderUseCase.WifiType.WIFI5) {
                analyticsScreenName.element = "extender5_wait_for_pairing_to_complete"
                CMAAnalytics.logScreen(analyticsScreenName.element)
            } else if (AppState.smartWIFIType == ExtenderUseCase.WifiType.WIFI6) {
                analyticsScreenName.element = if (extendViewModel.is6EDevice) "extender6e_wait_for_pairing_to_complete" else "extender6_wait_for_pairing_to_complete"
                CMAAnalytics.logScreen(analyticsScreenName.element)
            }
            extendViewModel.eventFlow.collect { result ->
                when (result) {
                    is ApiResult.Cancelled -> {
                        // Writes the view model's device fields back to the shared model so later
                        // screens see them. This happens only when the shared status is not
                        // Unknown, which includes null.
                        CMAAnalytics.logEvent(analyticsScreenName.element, "OnSaveSuccess $result")
                        infoAboutXtendBottomSheetState.isDragging = true
                        if (sharedViewModel.troubleShootData?.connectionStatus != ConnectionStatus.Unknown) {
                            sharedViewModel.addTroubleShootData(
                                deviceInfo = DeviceInfo(
                                    extendViewModel.troubleShootData.deviceName, extendViewModel.troubleShootData.deviceModel,
                                    extendViewModel.troubleShootData.macAddress, extendViewModel.troubleShootData.connectionStatus
                                )
                            )
                        }
                    }

                    is ApiResult.Empty -> {
                        // An Empty result always ends on the outage screen, whichever flow is
                        // active.
                        CMAAnalytics.logEvent(analyticsScreenName.element, "OnSaveFailure $result")
                        infoAboutXtendBottomSheetState.isSwipeEnabled = true
                        onNavigate(NavRoute.TroubleShootOutageScreen.route)
                    }

                    else -> {}
                }
            }
        }
        // A separate coroutine, because the collect above never returns while the screen is shown
        // and would block navigation events.
        LaunchedEffect(true) {
            extendViewModel.navigationFlow.collect {
                when (it) {
                    is UiEvent.NavigateTo -> {
                        onNavigate(it.route)
                    }

                    else -> {}
                }
            }
        }

        // Action 1 runs handleLetsDoItClick and action 2 runs handleHoldClick. Each handler
        // receives the shared Ref, not a copied string.
        XtendTemplate(
            showAction1 = true,
            topImage = extendViewModel.screenState.dynamicImage,
            header = stringResource(extendViewModel.screenState.header),
            onCancelClick = { handleCancelClick(analyticsScreenName, sharedViewModel, onNavigate, extendViewModel) },
            showCancel = true,
            onBackClick = { handleBackClick(analyticsScreenName, backDispatcher) },
            showBack = true,
            onAction1Click = { handleLetsDoItClick(analyticsScreenName, sharedViewModel, extendViewModel, onNavigate, chatIntent) },
            actionText1 = stringResource(extendViewModel.screenState.actionText2),
            actionText2 = stringResource(R.string.button_extend_screen_9),
            showAction2 = true,
            onAction2Click = { handleHoldClick(analyticsScreenName, sharedViewModel, onNavigate, chatIntent, extendViewModel) },
            isLoading = apiResult.isLoading)
    }


    /**
     * In the troubleshoot flow the destination is whatever URL the view model builds. In the
     * install flow it is the fixed cancel route.
     */
    private fun handleCancelClick(
        analyticsScreenName: Ref.ObjectRef<String>,
        sharedViewModel: TroubleShootSharedViewModel,
        onNavigate: (String) -> Unit,
        extendViewModel: ExtendViewModel
    ) {
        CMAAnalytics.logAction(analyticsScreenName.element, "onclick-Cancel")
        if (sharedViewModel.troubleShootData?.connectionStatus != ConnectionStatus.Unknown) {
            onNavigate(extendViewModel.buildScreenUrl())
        } else {
            onNavigate(NavRoute.WaitForPairingToCompleteScreenToCancelXtendScreen.route)
        }
    }

    private fun handleBackClick(
        analyticsScreenName: Ref.ObjectRef<String>,
        backDispatcher: OnBackPressedDispatcher?
    ) {
        CMAAnalytics.logAction(analyticsScreenName.element, "onclick-BackAction")
        backDispatcher?.onBackPressed()
    }

    /**
     * In the troubleshoot flow this only starts troubleshooting and does not navigate by itself.
     * Any route change then has to arrive through the view model's flows.
     */
    private fun handleLetsDoItClick(
        analyticsScreenName: Ref.ObjectRef<String>,
        sharedViewModel: TroubleShootSharedViewModel,
        extendViewModel: ExtendViewModel,
        onNavigate: (String) -> Unit,
        chatIntent: String
    ) {
        CMAAnalytics.logAction(analyticsScreenName.element, "onclick-let's do it")
        if (sharedViewModel.troubleShootData?.connectionStatus != ConnectionStatus.Unknown) {
            extendViewModel.startTroubleshooting()
        } else {
            onNavigate(
                HomeTargets.WaitForParingToCompleteScreenToXtendIsNowPairedScreen.route + "/" + chatIntent
            )
        }
    }

    /**
     * The troubleshoot flow goes straight to the hold screen. In the install flow, the route
     * depends on the WiFi type and on the AppState failure flags.
     */
    private fun handleHoldClick(
        analyticsScreenName: Ref.ObjectRef<String>,
        sharedViewModel: TroubleShootSharedViewModel,
        onNavigate: (String) -> Unit,
        chatIntent: String,
        extendViewModel: ExtendViewModel
    ) {
        CMAAnalytics.logAction(analyticsScreenName.element, "onclick-I pressed it for 2 seconds")
        if (sharedViewModel.troubleShootData?.connectionStatus != ConnectionStatus.Unknown) {
            onNavigate(
                HomeTargets.TroubleShootHoldScreen.route + "/" + chatIntent
            )
        } else {
            when (extendViewModel.wifiType) {
                ExtenderUseCase.WifiType.WIFI5, ExtenderUseCase.WifiType.OTHER -> {
                    // Escalation needs a failure seen earlier and no pending manual-WPS failure.
                    // For example, the first hold finds the flag false, sets it and goes to the
                    // extender 5 waiting screen. A second hold then finds it true and goes to
                    // contact support.
                    if (AppState.isExtendFivePairFailsMultipleTime && !AppState.isManualPairingWPSFail) {
                        if (sharedViewModel.troubleShootData?.connectionStatus != ConnectionStatus.Unknown) {
                            onNavigate("${NavRoute.TroubleShootFlowToContactSupportGlobalScreen.route}/${DeviceScreens.RESTART_DEVICES_SCREEN}/${chatIntent}")
                        } else {
                            onNavigate("${NavRoute.InstallExtenderToContactSupportScreenGlobal.route}/${DeviceScreens.INSTALL_EXTENDER}/${chatIntent}")
                        }
                        CMAAnalytics.logEvent(analyticsScreenName.element, "extender 5 pair fails second time")
                        Timber.d("extender 5 pair fails second time")
                    } else {
                        // The flag is set before navigating and lives in AppState, so it still
                        // counts when this screen is shown again.
                        AppState.isExtendFivePairFailsMultipleTime = true
                        // The WPS-failure flag is used up here, so the next hold falls back to the
                        // normal failure counting.
                        if (AppState.isManualPairingWPSFail) {
                            AppState.isManualPairingWPSFail = false
                            onNavigate(
                                NavRoute.WaitForPairingToCompleteScreenToGatewayIsNotInPairingMode.route + "/" + chatIntent
                            )
                        } else {
                            onNavigate(
                                HomeTargets.WaitForPairingScreenExtender5.route + "/" + chatIntent
                            )
                        }
                    }
                }

                // Follows the same counting as the WIFI5 branch but uses its own flag. On
                // escalation it always goes to the install contact-support route.
                ExtenderUseCase.WifiType.WIFI6 -> {
                    if (AppState.isExtendSixPairFailsMultipleTime && !AppState.isManualPairingWPSFail) {
                        onNavigate("${NavRoute.InstallExtenderToContactSupportScreenGlobal.route}/${DeviceScreens.INSTALL_EXTENDER}/${chatIntent}")

                        CMAAnalytics.logEvent(analyticsScreenName.element, "extender 6 pair fails second time")
                        Timber.d("extender 6 pair fails second time")
                    } else {
                        AppState.isExtendSixPairFailsMultipleTime = true
                        if (AppState.isManualPairingWPSFail) {
                            AppState.isManualPairingWPSFail = false
                            onNavigate(
                                NavRoute.WaitForPairingToCompleteScreenToGatewayIsNotInPairingMode.route + "/" + chatIntent
                            )
                        } else {
                            onNavigate(
                                HomeTargets.WaitForPairingScreenExtender6.route + "/" + chatIntent
                            )
                        }
                    }
                }
            }
        }
    }
}
