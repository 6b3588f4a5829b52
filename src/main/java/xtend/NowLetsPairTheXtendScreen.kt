/*
 * Renders the step that asks the user to pair the extender, wiring the view models to a template
 * layout. Two owner-keyed effects set things up: one calls onStart and adds an observer that
 * resets WPS loading on ON_CREATE, and the other seeds troubleshoot data and refreshes the screen.
 * Their handles undo this by removing the observer and calling onStop. Three run-once effects log
 * the screen, collect navigation events and map API results onto the bottom sheet. One remembered
 * Ref holds the analytics screen name, which click handlers and dispose handles read.
 */
package xtend

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.restart2.ConnectionStatus
import app.restart2.DeviceInfo
import app.ui.ApiResult
import app.ui.UiEvent
import app.ui.components.ExtendedBottomSheetState
import app.extender.ExtenderUseCase.WifiType
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import kotlin.jvm.internal.Ref

// Resets the WPS loading state when the lifecycle reaches ON_CREATE.
private fun onLifecycleEvent(
    viewModel: ExtendViewModel, owner: LifecycleOwner, event: Lifecycle.Event
) {
    // Only ON_CREATE triggers the reset. A LifecycleRegistry replays ON_CREATE to an observer
    // added after creation, so registering the observer also resets once.
    if (event == Lifecycle.Event.ON_CREATE) {
        viewModel.resetWpsLoadingState()
    }
}

// Register lifecycle observer.
private fun observeLifecycle(
    viewModel: ExtendViewModel, owner: LifecycleOwner, screenName: Ref.ObjectRef<String>,
    scope: DisposableEffectScope
): DisposableEffectResult {
    // This onStart pairs with the onStop that ScreenDisposeHandle calls, both made with the same
    // owner.
    viewModel.onStart(owner)
    val observer = LifecycleEventObserver { eventOwner: LifecycleOwner, event: Lifecycle.Event ->
        onLifecycleEvent(viewModel, eventOwner, event)
    }
    owner.lifecycle?.addObserver(observer)
    return LifecycleObserverHandle(screenName, owner, observer)
}

/**
 * This is the default navigation body and it discards the route, so Render navigates nowhere
 * unless a caller passes onNavigate.
 */
private fun ignoreText(it: String) {}

// Set up WiFi troubleshoot context.
private fun setupWifiState(
    sharedViewModel: TroubleShootSharedViewModel,
    viewModel: ExtendViewModel,
    screenName: Ref.ObjectRef<String>,
    owner: LifecycleOwner,
    scope: DisposableEffectScope
): DisposableEffectResult {
    val troubleShootData = sharedViewModel.troubleShootData
    // Null data and data with Unknown status both become a fresh DeviceInfo whose connectionStatus
    // is Unknown. Any other status passes the shared data through as is.
    if (troubleShootData != null) {
        if (troubleShootData.connectionStatus != ConnectionStatus.Unknown) {
            viewModel.setTroubleShootData(troubleShootData)
        } else {
            viewModel.setTroubleShootData(DeviceInfo(connectionStatus = ConnectionStatus.Unknown))
        }
    } else {
        viewModel.setTroubleShootData(DeviceInfo(connectionStatus = ConnectionStatus.Unknown))
    }
    viewModel.refreshXtendScreen(ExtendViewModel.XtendScreenType.NOW_LETS_PAIR_THE_XTEND)
    // Disposing this handle, when the owner changes or Render leaves composition, logs OnDispose
    // and calls onStop.
    return ScreenDisposeHandle(screenName, viewModel, owner)
}

private fun onLetsDoItClick(screenName: Ref.ObjectRef<String>, viewModel: ExtendViewModel) {
    CMAAnalytics.logAction(
        screenName.element,
        "Onclick- let's do it"
    )
    viewModel.onEnableWpsEvent(WpsButtonState.EnableWPSButton)
}

private fun onBackClick(
    screenName: Ref.ObjectRef<String>,
    onBackPressedDispatcher: OnBackPressedDispatcher?
) {
    CMAAnalytics.logAction(
        screenName.element,
        "Onclick- Back"
    )
    onBackPressedDispatcher?.onBackPressed()
}

private fun onCancelClick(
    screenName: Ref.ObjectRef<String>,
    sharedViewModel: TroubleShootSharedViewModel,
    onNavigate: (String) -> Unit,
    viewModel: ExtendViewModel
) {
    CMAAnalytics.logAction(
        screenName.element,
        "Onclick- Cancel"
    )
    // The safe call on null troubleShootData gives null, which is not Unknown, so missing data
    // also goes to buildScreenUrl. Only an explicit Unknown status leads to the cancel screen.
    if (sharedViewModel.troubleShootData?.connectionStatus !=
        ConnectionStatus.Unknown
    ) {
        onNavigate(viewModel.buildScreenUrl())
    } else {
        onNavigate(NavRoute.NowLetsPairTheXtendScreenToCancelXtendScreen.route)
    }
}

object NowLetsPairTheXtendScreen {
    @Composable
    fun Render(
        path: String = "",
        onNavigate: (String) -> Unit = { ignoreText(it) },
        viewModel: ExtendViewModel = hiltViewModel(LocalContext.current as MainActivity),
        sharedViewModel: TroubleShootSharedViewModel
    ) {
        val owner = LocalLifecycleOwner.current
        var onBackPressedDispatcher =
            LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val wpsLoadingState = viewModel.wpsLoadingStateFlow.value
        val sheetState = remember { ExtendedBottomSheetState() }
        // Runs on the first composition only.
        remember { sheetState?.setExpanded(false) }
        // key1 = true never changes, so this effect and the other true-keyed effects start once
        // when Render enters composition and are cancelled when it leaves.
        LaunchedEffect(key1 = true) {
            logScreen(viewModel.analyticsScreenKey)
        }
        // One Ref is kept across recompositions with the WIFI5 name as default. Click handlers
        // and dispose handles read element when called, so they log the name assigned last.
        var screenName = remember {
            Ref.ObjectRef<String>().apply { element = "extender5_lets_pair_extender" }
        }
        DisposableEffect(owner) {
            observeLifecycle(viewModel, owner, screenName, this)
        }
        LaunchedEffect(key1 = wpsLoadingState.isLoading) {
            // Only a switch to loading expands the sheet; when loading ends, nothing here
            // collapses it.
            if (wpsLoadingState.isLoading) {
                sheetState?.setExpanded(true)
            }
        }
        LaunchedEffect(key1 = true) {
            // For any type other than WIFI5 or WIFI6 neither branch runs, so no screen log is sent
            // and the default name stays.
            if (AppState.smartWIFIType == WifiType.WIFI5) {
                CMAAnalytics.logScreen("extender5_lets_pair_extender")
                screenName.element = "extender5_lets_pair_extender"
            } else if (AppState.smartWIFIType == WifiType.WIFI6) {
                var screenName1 = Ref.ObjectRef<String>()
                screenName1.element = "extender6_letspair_extender"
                // A 6E device overrides the WIFI6 name before it is copied into the shared Ref and
                // logged.
                if (viewModel.is6EDevice) {
                    screenName1.element = "extender6e_let'spair_extender"
                }
                screenName.element = screenName1.element
                CMAAnalytics.logScreen(screenName1.element)
            }
            // collect suspends for as long as the effect lives, so the naming and logging above
            // must come first or they would never run.
            viewModel.navigationFlow.collect {
                // Only NavigateTo is acted on, with the path appended after a slash; for example,
                // route "a" with the default empty path gives "a/".
                when (it) {
                    is UiEvent.NavigateTo ->
                        onNavigate(it.route + "/" + path)
                    else -> {}
                }
            }
        }
        LaunchedEffect(key1 = true) {
            // Cancelled lets the sheet be dragged and Empty enables swiping. Other results are
            // ignored, and nothing here turns either flag back off.
            viewModel.eventFlow.collect {
                when (it) {
                    is ApiResult.Cancelled -> sheetState?.setDragging(true)
                    is ApiResult.Empty -> sheetState?.setSwipeEnabled(true)
                    else -> {}
                }
            }
        }
        // This effect is keyed on the same owner as the observer effect, so both re-run together
        // when the lifecycle owner changes.
        DisposableEffect(key1 = owner) {
            setupWifiState(sharedViewModel, viewModel, screenName, owner, this)
        }

        XtendTemplate(
            isAnimation = viewModel.screenState.isAnimation,
            topImage = viewModel.screenState.dynamicImage,
            header = stringResource(viewModel.screenState.header),
            actionText1 = stringResource(viewModel.screenState.actionText1),
            onAction1Click = {
                onLetsDoItClick(screenName, viewModel)
            },
            showBack = true,
            onBackClick = {
                onBackClick(screenName, onBackPressedDispatcher)
            },
            showCancel = true,
            onCancelClick = {
                onCancelClick(screenName, sharedViewModel, onNavigate, viewModel)
            },
            isLoading = wpsLoadingState.isLoading,
            headerMaxLines = when (viewModel.wifiType) {
                // Both listed types get 3 header lines on a 6E device and 2 otherwise; for
                // example, WIFI6 on a 6E device gives 3. Any other wifi type passes 0.
                WifiType.WIFI5, WifiType.WIFI6 -> if (viewModel.is6EDevice) 3 else 2
                else -> 0
            },
        )
    }
}
