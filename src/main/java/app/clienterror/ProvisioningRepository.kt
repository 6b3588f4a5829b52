package app.clienterror

import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_ssu.data.remote.request.CreateOptimumIdRequest
import com.zentano.cma.feature_ssu.data.remote.request.OrderLookUpRequest
import com.zentano.cma.feature_ssu.data.remote.request.StartProvisioningRequest
import com.zentano.cma.feature_ssu.data.remote.response.CheckProvisioningResponse
import com.zentano.cma.feature_ssu.data.remote.response.ClientState
import com.zentano.cma.feature_ssu.data.remote.response.CpeStatus
import com.zentano.cma.feature_ssu.data.remote.response.CreateOptimumIdResponse
import com.zentano.cma.feature_ssu.data.remote.response.OrderLookUpResponse
import com.zentano.cma.feature_ssu.data.remote.response.StartProvisioningResponse
import com.zentano.cma.feature_ssu.data.remote.response.ValidateOptimumId
import com.zentano.cma.feature_ssu.data.remote.response.WifiCredentials

/**
 * Self-setup calls (order lookup, provisioning, optimum id, client state). Implemented by
 * SelfSetupRemoteRepository.
 */
interface ProvisioningRepository {
    suspend fun lookUpOrder(request: OrderLookUpRequest): Resource<OrderLookUpResponse>
    suspend fun checkProvisioningStatus(activationCode: String): Resource<CheckProvisioningResponse>
    suspend fun createOptimumId(request: CreateOptimumIdRequest): Resource<CreateOptimumIdResponse>
    suspend fun getClientState(): Resource<ClientState>
    suspend fun getCpeStatus(correlationId: String): Resource<CpeStatus>
    suspend fun getWifiCredentials(channel: String): Resource<WifiCredentials>
    suspend fun startProvisioning(request: StartProvisioningRequest): Resource<StartProvisioningResponse>
    suspend fun validateOptimumId(username: String): Resource<ValidateOptimumId>
}
