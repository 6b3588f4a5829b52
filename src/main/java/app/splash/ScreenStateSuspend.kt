package app.splash

import A2.H_2
import k0.E0_2
import k0.p2_2
import ssu.presentation.OrderLookUpViewModel
import ssu.presentation.SelfSetupViewModel

/**
 * Collects orderLookUpEvents until that flow completes, passing every result to one
 * ScreenStateCollector that shares these dependencies.
 */
suspend fun observeScreenState(
    orderLookUp: OrderLookUpViewModel,
    viewModel: SplashViewModel,
    callback: (String) -> Unit,
    selfSetup: SelfSetupViewModel,
    navController: H_2,
    lockState: E0_2<Boolean>,
    routeNameState: p2_2<String>,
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
