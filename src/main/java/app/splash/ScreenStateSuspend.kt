/*
 * Starts collection of the order lookup event flow with a ScreenStateCollector built from the
 * given objects, so every emitted ApiResult goes through its routing logic. As a collect call, it
 * suspends while the flow keeps emitting and the calling coroutine stays active.
 */
package app.splash

import androidx.navigation.NavHostController
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import ssu.presentation.OrderLookUpViewModel
import ssu.presentation.SelfSetupInstructionsViewModel

suspend fun observeScreenState(
    orderLookUp: OrderLookUpViewModel,
    viewModel: SplashViewModel,
    callback: (String) -> Unit,
    selfSetup: SelfSetupInstructionsViewModel,
    navController: NavHostController,
    lockState: MutableState<Boolean>,
    routeNameState: State<String>,
) = orderLookUp.orderLookUpEvents.collect(
    ScreenStateCollector(
        orderLookUp = orderLookUp,
        viewModel = viewModel,
        callback = callback,
        selfSetup = selfSetup,
        navController = navController,
        lockState = lockState,
        routeNameState = routeNameState,
    )
)
