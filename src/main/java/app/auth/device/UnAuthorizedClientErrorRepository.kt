package app.auth.device

import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_auth.data.remote.request.ClientErrorRequest
import com.zentano.cma.feature_auth.data.remote.request.ClientMetricRequest
import com.zentano.cma.feature_auth.data.remote.response.ClientErrorResponse

/**
 * Reports client errors and metrics before sign-in. Implemented by
 * UnAuthorizedClientErrorRepositoryImpl.
 */
interface UnAuthorizedClientErrorRepository {
    suspend fun logClientErrorUnAuthorized(clientErrorRequest: ClientErrorRequest): Resource<ClientErrorResponse>
    suspend fun logClientMetricUnAuthorized(clientMetricRequest: ClientMetricRequest): Resource<ClientErrorResponse>
}
