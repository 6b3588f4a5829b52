package app.splash

import k0.E0_2
import ssu.presentation.OrderLookUpViewModel

/**
 * Suspends while clientStateEvents emits, handling every result through one
 * ActivationStateCollector.
 */
suspend fun checkActivation(
    orderLookUp: OrderLookUpViewModel,
    viewModel: SplashViewModel,
    lockState: E0_2<Boolean>,
) = orderLookUp.clientStateEvents.collect(
    ActivationStateCollector(
        orderLookUp = orderLookUp,
        viewModel = viewModel,
        lockState = lockState,
    )
)
