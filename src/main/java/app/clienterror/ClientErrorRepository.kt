package app.clienterror

import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_auth.data.remote.request.ClientErrorRequest
import com.zentano.cma.feature_auth.data.remote.request.ClientMetricRequest
import com.zentano.cma.feature_auth.data.remote.response.ClientErrorResponse

/**
 * Reports client errors and metrics after sign-in. Implemented by ClientErrorRepositoryImpl.
 */
interface ClientErrorRepository {
    suspend fun logClientError(clientErrorRequest: ClientErrorRequest): Resource<ClientErrorResponse>
    suspend fun logClientMetric(clientMetricRequest: ClientMetricRequest): Resource<ClientErrorResponse>
}
