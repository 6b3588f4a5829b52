package ssu.presentation

import app.navigation.NavRoute
import app.ssu.ui.ScreenType
import app.ui.ApiResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Cancelled result chooses the next screen from the latest lookup response; any other result
 * only retries the refresh.
 */
class OrderLookUpCollector(
    private val sharedViewModel: OrderLookUpViewModel,
    private val onNavigateTo: (String) -> Unit
) : FlowCollector<ApiResult> {
    override suspend fun emit(value: ApiResult) {
        if (value is ApiResult.Cancelled) {
            // A missing response or field counts as false, so with no response the too-early
            // screen is chosen.
            val isActivated =
                sharedViewModel.orderLookUpResponseFlow.value?.isActivated
                    ?: false
            val hasOptimumId =
                sharedViewModel.orderLookUpResponseFlow.value?.account?.hasOptimumId
                    ?: false
            val isDelivered =
                sharedViewModel.orderLookUpResponseFlow.value?.internetService?.isDelivered
                    ?: false
            // Check order sets priority: an Optimum ID wins over activation, which wins over
            // delivery.
            if (hasOptimumId) {
                onNavigateTo(NavRoute.ManualLookUpUsingEmailScreenToLoginScreen.route)
            } else if (isActivated) {
                onNavigateTo(NavRoute.ManualLookUpUsingEmailScreenToCreateOptimumIdScreen.route)
            } else if (!isDelivered) {
                onNavigateTo(NavRoute.ManualLookupUsingZipCodeToYouAreTooEarlyScreen.route)
            } else {
                onNavigateTo(NavRoute.SelfSetupScreen.route + "/" + ScreenType.SELF_SETUP_START_SCREEN)
            }
        } else {
            sharedViewModel.onRetryRefresh()
        }
    }
}
