/*
 * Reacts to each gateway status emitted into it by adjusting the shared bottom sheet flags,
 * pausing briefly and then requesting a route through the navigation callback. An offline status
 * leads to the troubleshooting route and a services-ready status leads to the activation route;
 * the view model is read only to build the offline query.
 */
package ssu.presentation

import app.ssu.ui.HomeEvent
import app.navigation.NavRoute
import app.ui.components.BottomSheetState
import functions.StringCallback
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import app.logging.Logger

class GatewayStatusCollector(
    private val sheetState: BottomSheetState,
    private val onNavigateTo: StringCallback,
    private val sharedViewModel: OrderLookUpViewModel
) : FlowCollector<GatewayState> {

    override suspend fun emit(value: GatewayState) {
        when (value) {
            GatewayState.GatewayOffline -> {
                sheetState.isSwipeEnabled = true
                // Suspends for one second, so the collecting coroutine takes no further states
                // until this navigation is requested.
                delay(1000)
                val isGatewayNotActivatedInApp= !sharedViewModel.hasLocalActivation()
                Logger.tag("Provision").log("isGatewayNotActivatedInApp: $isGatewayNotActivatedInApp")
                // Example: with no local activation the route gets the suffix
                // ?isGatewayNotActivatedInApp=true.
                onNavigateTo.invoke(NavRoute.TroubleGettingYouOnline.route + "?isGatewayNotActivatedInApp=$isGatewayNotActivatedInApp")
            }

            GatewayState.ServicesReady -> {
                sheetState.isDragging = true
                delay(1200)

                onNavigateTo.invoke(
                    NavRoute.ToActivationScreen.route +
                            "/${HomeEvent.SERVICES_ARE_READY}"
                )
            }
        }
    }
}
