/*
 * Turns each provisioning ApiResult into a UI step after a three-second pause. Cancelled navigates
 * to the activation screen and stores a completed status there; any other result only hides the
 * screen's loader.
 */
package ssu.presentation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.navigation.NavRoute
import app.ssu.ui.HomeEvent
import app.ui.ApiResult
import com.zentano.cma.core.data.local.model.ssu.ActivationFlowApiState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import app.logging.Logger

class ProvisionStatusCollector(
    private val onNavigateTo: (String) -> Unit,
    private val navController: NavHostController,
    private val isProvisioning: MutableState<Boolean>,
) : FlowCollector<ApiResult> {

    override suspend fun emit(value: ApiResult) {
        handleState(value)
    }

    suspend fun handleState(state: ApiResult) {
        if (state is ApiResult.Cancelled) {
            Logger.tag("ProvisionFailure").log("OnSaveSuccess")
            delay(3000)
            onNavigateTo(NavRoute.ToActivationScreen.route + "/" + HomeEvent.SETTING_UP_YOUR_SERVICES)
            // This runs after navigation so that the entry exists; getBackStackEntry throws if no
            // entry matches the route pattern.
            navController.getBackStackEntry(NavRoute.ToActivationScreen.route + "/{screenName}").savedStateHandle.set("pre_provisioning_status", ActivationFlowApiState.PROV_COMPLETED.toString())
            isProvisioning.value = false
        } else {
            delay(3000)
            isProvisioning.value = false
            Logger.tag("ProvisionFailure").log("failure")

        }
    }

}
