/*
 * A Hilt view model that asks ProvisioningService for the gateway status on the IO dispatcher. It
 * reduces the answer to ServicesReady or GatewayOffline and sends that through a channel exposed
 * as a Flow. Each checkCpeStatus call produces exactly one state.
 */
package ssu.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ssu.ui.isUpdateDone
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_ssu.data.remote.response.CpeStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.auth.usecase.ProvisioningService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ProvisionFailedGatewayNotOnlineViewModel @Inject constructor(
    private val orderLookUpUseCase: ProvisioningService
) : ViewModel() {

    /**
     * A default Channel has no buffer, so send suspends until a collector receives. With
     * receiveAsFlow each state goes to only one collector.
     */
    private val cpeStatusChannel = Channel<GatewayState>()
    private val cpeStatusFlow = cpeStatusChannel.receiveAsFlow()

    /**
     * Results only reach the UI if something is collecting getCpeStatusFlow.
     */
    fun checkCpeStatus(activationCode: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val resultCpeState = orderLookUpUseCase.getCpeStatus(
                activationCode,
                "ProvisionFailedGatewayNotOnlineViewModel.checkCpeStatus"
            )
            when (resultCpeState) {
                is Resource.Success -> {
                    val cpeStatus = resultCpeState.data as CpeStatus
                    // isUpdateDone decides readiness; a successful lookup whose update is not done
                    // still counts as offline.
                    if (isUpdateDone(cpeStatus)) {
                        cpeStatusChannel.send(GatewayState.ServicesReady)
                    } else {
                        cpeStatusChannel.send(GatewayState.GatewayOffline)
                    }
                }
                else -> {
                    cpeStatusChannel.send(GatewayState.GatewayOffline)
                }
            }
        }
    }


    fun getCpeStatusFlow(): Flow<GatewayState> = cpeStatusFlow

}
