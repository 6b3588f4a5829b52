/*
 * Shows the waiting screen while a stream is searched for, drives the view model from the host
 * lifecycle, and turns its events into navigation. A lifecycle observer passes ON_START and
 * ON_STOP to the view model, and LifecycleObserverDisposable removes it when the owner changes or
 * the screen leaves composition. NavigateToCollector sends events from the view model's event flow
 * to onNavigate. When screenState becomes SUCCESS, the animation switches, the found screen is
 * logged, and the stream request follows three seconds later.
 */
package feature.streamdetails.ui

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.navigation.NavRoute
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_tv.R
import kotlinx.coroutines.delay
import xtend.XtendTemplate

@Composable
fun LookingForOptimumStreamScreen(
    onNavigate: (String) -> Unit = {},
    retried:Boolean = false,
    viewModel: StreamViewModel = hiltViewModel()
) {

    val lifecycleOwner = androidx.lifecycle.compose.LocalLifecycleOwner.current
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Assigned on every recomposition, so the view model always holds the latest value passed in.
    viewModel.retried = retried
    val tag="LookingForOptimumStreamScreen"
    // Keyed on the owner, so a new owner disposes the old observer and registers a fresh one.
    DisposableEffect(lifecycleOwner) {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> {
                    viewModel.onStart(lifecycleOwner)
                }
                Lifecycle.Event.ON_STOP -> {
                    viewModel.onStop(lifecycleOwner)
                }
                else -> {
                }
            }
        }
        // A lifecycle that is already started replays the missed events to a new observer, so
        // ON_START reaches the view model at once.
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        LifecycleObserverDisposable(tag, lifecycleOwner, lifecycleObserver)
    }
    // Keyed on a constant, so collection starts once and lasts until the screen leaves
    // composition.
    LaunchedEffect(true) {
        viewModel.eventFlow.collect(NavigateToCollector(onNavigate))
    }
    // Once the stream is found, wait 3 seconds before sending the request
    LaunchedEffect(viewModel.screenState) {
        if (viewModel.screenState == ScreenState.SUCCESS) {
            // If screenState leaves SUCCESS within these 3000 ms, the effect is cancelled and no
            // request is sent.
            delay(3000)
            viewModel.sendStreamRequest()
        }
    }
    LaunchedEffect(viewModel.screenState) {
        if(viewModel.screenState == ScreenState.SUCCESS){
            CMAAnalytics.logScreen("stream_foundstream")
        }else{
            CMAAnalytics.logScreen("stream_lookingforstream")
        }
    }
    val animationRes = if (viewModel.screenState == ScreenState.SUCCESS) R.raw.stream_provision_stream_installed else R.raw.stream_provision_stream_install_stream
    XtendTemplate(
        isAnimation = true,
        topImage = animationRes,
        contentText = stringResource(id = R.string.stream_provision_stream_install_note),
        showCancel = true,
        onCancelClick = {onCancelClick(tag, onNavigate)},
        showBack = true,
        onBackClick = { onBackClick(tag, onBackPressedDispatcher) },
        bottomPadding = 250.dp
    )

}

private fun onCancelClick(tag: String, onNavigate: (String) -> Unit) {
    CMAAnalytics.logAction(tag, "onclick-Cancel")
    onNavigate(NavRoute.LookingServiceStreamScreenToHomeScreen.route)
}

private fun onBackClick(tag: String, dispatcher: OnBackPressedDispatcher?) {
    CMAAnalytics.logAction(tag, "onclick-BackAction")
    dispatcher?.onBackPressed()
}
