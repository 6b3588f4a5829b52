/*
 * Shows a troubleshooting prompt screen, logs analytics screen views and clicks, and navigates
 * when the view model emits a navigation event. Two remembered flags, flipped on timers and by the
 * close handler, decide which screen name is logged and whether the subtitle appears. A shared
 * reference holds the current screen name, which the click handlers and the dispose callback read.
 * The fix click asks the view model to emit a route, and the first effect collects it and passes
 * it to onNavigate. A lifecycle observer forwards lifecycle events to the view model while the
 * screen is composed.
 */
package troubleshoot

import com.zentano.cma.R
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewModelScope
import app.navigation.NavRoute
import app.ui.UiEvent
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import app.logging.Logger

object TroubleshootStartedScreen {

    @Composable
    fun Render(
        onNavigate: (String) -> Unit = {},
        viewModel: TroubleshootViewModel = hiltViewModel()
    ) {
        val lifecycleOwner = LocalLifecycleOwner.current
        val closeClicked = remember { mutableStateOf(false) }
        val checkOutageClicked = remember { mutableStateOf(false) }
        // Current analytics screen name, shared with the click handlers and the dispose callback
        val screenName = remember { Ref.ObjectRef<String>().apply { element = "ts_trouble_with_Internet" } }
        // This assignment runs on every recomposition, not just once, so the flag is reset each
        // time the screen redraws.
        HomeAnimateState.isFromMoreOption = false
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // The key never changes, so this collects for as long as the screen is composed; any event
        // other than NavigateTo is ignored.
        LaunchedEffect(key1 = true) {
            viewModel.statusFlow.collect {
                if (it is UiEvent.NavigateTo) {
                    Logger.info("NavigateTo:%s", it.route)
                    onNavigate(it.route)
                }
            }
        }

        // Reveal the outage prompt, then mark the screen as closed, after short delays
        LaunchedEffect(true) {
            // Example: at 100 ms the subtitle appears; at 400 ms both flags are true, so the
            // effect below logs ts_checkoutage.
            delay(100)
            checkOutageClicked.value = true
            delay(300)
            closeClicked.value = true
        }

        // Restarts whenever either flag changes. Both false logs ts_trouble_with_Internet. Outage
        // true with close false matches no branch, so nothing is logged. Both true logs
        // ts_checkoutage and updates the shared name.
        LaunchedEffect(checkOutageClicked.value, closeClicked.value) {
            when {
                !checkOutageClicked.value -> {
                    Logger.tag("GALog")
                        .log("ON_START, SCREEN_TS_WITH_INTERNET")
                    CMAAnalytics.logScreen(
                        screenName = "ts_trouble_with_Internet"
                    )
                    screenName.element = "ts_trouble_with_Internet"
                }

                closeClicked.value -> {
                    Logger.tag("GALog")
                        .log("ON_START, SCREEN_TS_CHECK_OUTAGE")
                    CMAAnalytics.logScreen(
                        screenName = "ts_checkoutage"
                    )
                    screenName.element = "ts_checkoutage"
                }
            }
        }

        // Keyed on the owner, so a new owner removes the old observer and adds a new one; disposal
        // logs an event under whichever screen name is current.
        DisposableEffect(lifecycleOwner) {
            val lifecycleObserver = getLifecycleObserver(lifecycleOwner, viewModel)
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
            onDispose {
                CMAAnalytics.logEvent(screenName.element, "OnDispose")
                lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            }
        }
        TroubleShootTemplate(
            imageRes = R.drawable.fix_your_problem_start_image,
            title = stringResource(id = R.string.none_of_these_fixes_work),
            subtitle = if (checkOutageClicked.value) stringResource(id = R.string.let_s_check_if_there_is_an_outage_in_your_area) else "",
            onFooterClick = { onCloseClick(screenName, backDispatcher, closeClicked, viewModel, checkOutageClicked)
            },
            onPrimaryClick = {
                onFixClick(viewModel, screenName)
            },
            primaryButtonText = stringResource(id = R.string.ts_lets_fix_this),
            showFooterButton = true,
            showTopAction = false,
            showBack = false,
        )
    }

    /**
     * Waits 1100 ms on the Default dispatcher before logging and requesting navigation. The job
     * belongs to the view model's scope, so it is not cancelled with this composition.
     */
    private fun onFixClick(
        viewModel: TroubleshootViewModel,
        screenName: Ref.ObjectRef<String>
    ) {
        viewModel.viewModelScope.launch(Dispatchers.Default) {
            delay(1100L)
            CMAAnalytics.logAction(
                screenName = screenName.element,
                action = "onclick-Let's fix this"
            )
            viewModel.handleEvent(event = UiEvent.NavigateTo(NavRoute.TroubleShootHomeScreenToTroubleShootOutageScreen.route))

        }
    }

    private fun onCloseClick(
        screenName: Ref.ObjectRef<String>,
        backDispatcher: OnBackPressedDispatcher?,
        closeClicked: MutableState<Boolean>,
        viewModel: TroubleshootViewModel,
        checkOutageClicked: MutableState<Boolean>
    ) {
        // Logged before the back press, so the action carries the screen name that was current at
        // click time.
        CMAAnalytics.logAction(
            screenName = screenName.element,
            action = "onclick-Close"
        )
        backDispatcher?.onBackPressed()
        closeClicked.value = true
        // Sets the outage flag 300 ms after the close click; this shows the subtitle and lets the
        // effect log ts_checkoutage.
        viewModel.viewModelScope.launch(Dispatchers.Default) {
            delay(300)
            checkOutageClicked.value = true
        }
    }


    private fun getLifecycleObserver(
        lifecycleOwner: LifecycleOwner,
        viewModel: TroubleshootViewModel
    ): LifecycleEventObserver {
        // Every event, including create, pause and destroy, calls onStart and sets the visibility
        // flag; only resume and stop trigger an extra call.
        return LifecycleEventObserver { _, event ->
            viewModel.onStart(lifecycleOwner)
            HomeAnimateState.isWifiHomeScreenVisible = true
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.onResume(lifecycleOwner)
            } else if (event == Lifecycle.Event.ON_STOP) {
                viewModel.onStop(lifecycleOwner)
            }
        }
    }

}
