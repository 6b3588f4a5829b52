/*
 * Shows the past-due service-suspended screen and, on each ON_START, checks whether to stay there
 * or navigate away. Render picks either the screen content or a loader from the view model's
 * NetworkStatus. When AppState.isChatWindowOpen is set, the check clears it, switches to Loading,
 * waits, then asks the view model to navigate. The route comes back through the view model's event
 * channel to Render's collector, which calls onNavigate. These fields live in the object, so every
 * composition of it shares them.
 */
package billpay

import android.content.Intent
import android.net.Uri
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.FullScreenLoader
import app.ui.UiEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.logging.Logger
import app.navigation.NavRoute
import status.NetworkStatus
import app.theme.ColorPalette.background as BACKGROUND
import app.theme.ColorPalette.darkBackground as DARK_THEME_SURFACE
object PastDueServiceBlocked {
    private var onNavigate: ((String) -> Unit)? = null

    fun getOnNavigate(): ((String) -> Unit)? = onNavigate

    private var backPressedDispatcher: OnBackPressedDispatcher? = null

    /**
     * Coroutine started by the latest ON_START check. It is cancelled when the lifecycle observer
     * is disposed.
     */
    private var chatWindowJob: Job? = null

    @Composable
    fun Render(
        onNavigate: (String) -> Unit = {},
        viewModel: PastDueServiceBlockedViewModel = hiltViewModel()
    ) {
        // Overwritten on every recomposition, so getOnNavigate returns the callback from whichever
        // Render ran last.
        this.onNavigate = onNavigate
        backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val activity = LocalContext.current as MainActivity
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:1-800-555-0100")
        val status by viewModel.state.collectAsState()

        // The key never changes, so the screen view is logged and the collector started once each
        // time Render enters composition. Both stop when Render leaves it.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("billing_deauth_service_suspended")
            // Navigation requests reach the screen only while this collector runs. The view
            // model's channel has no buffer, so its send waits here.
            viewModel.events.collect { event ->
                if (event is UiEvent.NavigateTo) {
                    CMAAnalytics.logEvent("PastDueServiceBlocked", "CMAAD-1679 - LoginEvent.NavigateTo")
                    onNavigate(event.route)
                }
            }
        }

        val lifecycleOwner = LocalLifecycleOwner.current

        // Re-registers the observer if the lifecycle owner changes. An observer added to an
        // already started lifecycle still receives ON_START, so the check also runs on first
        // display.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    startChatWindowCheck(onNavigate, viewModel)
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
                // The job runs in its own CoroutineScope, so this cancel is what stops a pending
                // delay and navigation after Render leaves composition.
                chatWindowJob?.cancel()
            }
        }

        // Any other status renders nothing.
        when (status) {
            NetworkStatus.Idle, NetworkStatus.Loaded -> pastDueServiceBlockedScreen()
            NetworkStatus.Loading -> loader()
            else -> { /*Do Nothing*/ }
        }
    }

    @Composable
    fun loader() {
        Column(modifier = Modifier.fillMaxSize().background(BACKGROUND), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                FullScreenLoader("")
            }
        }
    }

    @Composable
    fun pastDueServiceBlockedScreen() {
        BaseContainer(
            modifier = Modifier.background(DARK_THEME_SURFACE),
            colorMode = ColorMode.COLOR_DARK,
            content = Singletons.pastDueServiceBlockedLambda
        )
    }

    // When coming back from the chat window, shows the loader and then navigates to the greeting screen.
    private fun startChatWindowCheck(onNavigate: (String) -> Unit, viewModel: PastDueServiceBlockedViewModel) {
        val coroutineScope = CoroutineScope(Dispatchers.Main)
        // Each ON_START replaces the stored job, so onDispose cancels only the latest check.
        chatWindowJob = coroutineScope.launch {
            if (!AppState.isChatWindowOpen) {
                viewModel.mutableState.emit(NetworkStatus.Idle)
            } else {
                // Cleared first, so a later ON_START shows the screen instead of navigating again.
                AppState.isChatWindowOpen = false
                viewModel.mutableState.emit(NetworkStatus.Loading)
                // Keeps the loader visible for 600 ms before the navigation request is sent.
                delay(600L)
                viewModel.onEvent(UiEvent.NavigateTo(NavRoute.LoginToGreetingScreen.route))
                Logger.log("billing chat window open")
            }
        }
    }
}
