/*
 * Wraps a screen's content so that it reacts to order lookup refreshes run by the shared view
 * model. While the view model's refreshing flag is set, the content is replaced by a centred
 * loader on a disabled-colour background, and back presses are swallowed. A lifecycle observer
 * asks for a fresh lookup when the screen comes back after a pause, and calls onSaveProgress on
 * each stop. Results emitted on apiEvents are handed to handleRefreshState, which picks one
 * outcome from the flags and checks them in a fixed order.
 */
package ssu.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.navigation.NavRoute
import app.theme.ColorPalette
import app.ui.ApiResult
import app.ui.components.Loader
import com.zentano.cma.feature_ssu.data.remote.request.OrderLookUpRequest

@Composable
fun SSURefreshHandler(
    sharedViewModel: OrderLookUpViewModel,
    onNavigateTo: (route: String) -> Unit,
    onSaveProgress: () -> Unit,
    onFinished: () -> Unit = {},
    suppressProvisionProblem: Boolean = false,
    checkOptimumId: Boolean = false,
    isRefreshOnly: Boolean = false,
    isVoiceActivation: Boolean = false,
    content: @Composable () -> Unit
) {
    val isRefreshing by sharedViewModel.isRefreshing.collectAsStateWithLifecycle()
    // Starts false, so the ON_RESUME that Lifecycle replays when the observer is first added does
    // not start a refresh; only a resume that follows a pause does.
    val wasInBackground = remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current

    // The collector below runs for a long time, so these wrappers let it call the latest lambdas
    // without restarting when the caller passes new ones.
    val currentOnNavigateTo by rememberUpdatedState(onNavigateTo)
    val currentOnFinished by rememberUpdatedState(onFinished)

    // The flags are read directly rather than through updated state, so changing any of them
    // restarts collection with the new values.
    LaunchedEffect(lifecycleOwner, isRefreshOnly, checkOptimumId, isVoiceActivation, suppressProvisionProblem) {
        // Collection is cancelled when the owner drops below STARTED and starts again when it
        // returns.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            sharedViewModel.apiEvents.collect { apiResult ->
                handleRefreshState(
                    apiResult = apiResult,
                    viewModel = sharedViewModel,
                    onNavigateTo = currentOnNavigateTo,
                    onFinished = currentOnFinished,
                    suppressProvisionProblem = suppressProvisionProblem,
                    checkOptimumId = checkOptimumId,
                    isRefreshOnly = isRefreshOnly,
                    isVoiceActivation = isVoiceActivation,
                )
            }
        }
    }

    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    wasInBackground.value = true
                }
                Lifecycle.Event.ON_RESUME -> {
                    if (wasInBackground.value) {
                        wasInBackground.value = false
                        // Pause then resume sets the flag and clears it again, giving exactly one
                        // refresh; a second resume with no pause in between does nothing.
                        sharedViewModel.refreshOnForeground(OrderLookUpRequest())
                    }
                }
                Lifecycle.Event.ON_STOP -> {
                    // Runs on every stop, whether or not a refresh is in progress.
                    onSaveProgress()
                }
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The observer is detached when the owner changes or the handler leaves composition, so an
        // old owner does not keep calling into it.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Consume back press while refresh is in progress
    BackHandler(enabled = isRefreshing) {}

    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(
                if (isRefreshing) Modifier.background(ColorPalette.onSurfaceDisabled)
                else Modifier
            ),
        contentAlignment = Alignment.Center
    ) {
        // While refreshing, content is not composed at all, so any state it kept with remember is
        // discarded.
        if (isRefreshing) {
            Loader(enable = true)
        } else {
            content()
        }
    }
}

/**
 * Turns one API result into at most one side effect. Every acting branch calls
 * onForegroundRefreshComplete, and the Optimum ID and default branches do so before navigating.
 */
private suspend fun handleRefreshState(
    apiResult: ApiResult,
    viewModel: OrderLookUpViewModel,
    onNavigateTo: (String) -> Unit,
    onFinished: () -> Unit,
    suppressProvisionProblem: Boolean,
    checkOptimumId: Boolean,
    isRefreshOnly: Boolean,
    isVoiceActivation: Boolean,
) {
    // Only Success and Empty are handled; any other result is ignored here.
    when (apiResult) {
        is ApiResult.Success -> {
            // The first true flag wins, so if both isRefreshOnly and checkOptimumId are true, only
            // the refresh-only branch runs.
            when {
                isRefreshOnly -> {
                    viewModel.onForegroundRefreshComplete()
                    onFinished()
                }
                checkOptimumId -> {
                    val orderResponse = viewModel.orderLookUpResponseFlow.value
                    // A null response or a null account counts as having no Optimum ID.
                    val hasOptimumId = orderResponse?.account?.hasOptimumId == true
                    viewModel.onForegroundRefreshComplete()
                    if (hasOptimumId) {
                        viewModel.clearSelfSetup()
                        onNavigateTo(NavRoute.SplashToNewLoginScreen.route)
                    } else {
                        onFinished()
                    }
                }
                isVoiceActivation -> {
                    val resp = viewModel.orderLookUpResponseFlow.value
                    val status = when {
                        // A missing response counts as successful provisioning.
                        resp?.hasVoiceActivationError ?: false -> "provisioning_fail"
                        else -> "provisioning_successful"
                    }
                    val phone = viewModel.orderLookUpResponseFlow.value?.voiceService?.phoneNumber
                    // This branch neither navigates nor calls onFinished.
                    viewModel.savePhoneNumber(phone, status)
                    viewModel.onForegroundRefreshComplete()
                }
                else -> {
                    val pp = viewModel.computeSelfSetupResult()
                    // When problems are suppressed and pp is PROVISION_PROBLEM, route stays null
                    // and no navigation happens; any other pp goes through getNavigationRoute.
                    val route = if (suppressProvisionProblem && pp == ProvisionProblem.PROVISION_PROBLEM) null
                                else viewModel.getNavigationRoute(pp)
                    viewModel.onForegroundRefreshComplete()
                    route?.let { onNavigateTo(it) }
                }
            }
        }
        is ApiResult.Empty -> {
            // An empty result ends the refresh and marks the create Optimum ID prompt as seen,
            // without calling any callback.
            viewModel.onForegroundRefreshComplete()
            viewModel.updateCreateOptimumIdSeen()
        }
        else -> Unit
    }
}
