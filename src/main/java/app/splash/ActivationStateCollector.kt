/*
 * Reacts to client state results during splash: a Cancelled result either submits the stored
 * activation code or falls back to handleOptimumIdUser, an Empty result always takes that
 * fallback, and other results do nothing.
 */
package app.splash

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import app.ui.ApiResult
import ssu.presentation.OrderLookUpViewModel

class ActivationStateCollector(
    private val orderLookUp: OrderLookUpViewModel,
    private val viewModel: SplashViewModel,
    private val lockState: MutableState<Boolean>,
) : FlowCollector<ApiResult> {

    override suspend fun emit(state: ApiResult) = handleState(state)

    private suspend fun handleState(
        state: ApiResult
    ) = when (state) {

        is ApiResult.Cancelled -> {

            // Any null link in this chain yields a null code, which sends the flow to the fallback
            // branch.
            val activationCode =
                orderLookUp.clientState.value
                    ?.state
                    ?.data
                    ?.ssu
                    ?.activationCode

            if (
                activationCode == null ||
                InitiateSplashScreen.isLocked(lockState)
            ) {

                viewModel.handleOptimumIdUser()

            } else {

                // Locking before the submit means a later Cancelled emission, once isLocked
                // reports the lock, takes the fallback instead of submitting the code again.
                InitiateSplashScreen.setLocked(
                    lockState = lockState,
                    value = true
                )

                viewModel.routeState.value = true

                orderLookUp
                    .submitActivationCode(
                        activationCode = activationCode
                    )
            }
        }

        is ApiResult.Empty -> viewModel.handleOptimumIdUser()

        else -> Unit
    }
}
