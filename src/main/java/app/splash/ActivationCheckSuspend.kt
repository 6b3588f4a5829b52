/*
 * Collects client state events with an ActivationStateCollector, suspending until the flow
 * completes or the calling coroutine is cancelled.
 */
package app.splash

import androidx.compose.runtime.MutableState
import ssu.presentation.OrderLookUpViewModel

suspend fun checkActivation(
    orderLookUp: OrderLookUpViewModel,
    viewModel: SplashViewModel,
    lockState: MutableState<Boolean>,
) = orderLookUp.clientStateEvents.collect(
    ActivationStateCollector(
        orderLookUp = orderLookUp,
        viewModel = viewModel,
        lockState = lockState,
    )
)
