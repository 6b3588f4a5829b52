/*
 * Sends client error and metric reports to the remote API and turns each outcome into a Resource.
 * Both methods take the same path: attach DeviceUtil's config header, call ClientErrorApi, map a
 * 2xx response to Success, and map any other status or thrown exception to Error with fixed text.
 */
package com.zentano.cma.feature_auth.data

import app.clienterror.ClientErrorRepository
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.util.DeviceUtil
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_auth.data.remote.ClientErrorApi
import com.zentano.cma.feature_auth.data.remote.request.ClientErrorRequest
import com.zentano.cma.feature_auth.data.remote.request.ClientMetricRequest
import com.zentano.cma.feature_auth.data.remote.response.ClientErrorResponse
import java.io.IOException
import retrofit2.HttpException
import app.logging.Logger

class ClientErrorRepositoryImpl(
    private val clientErrorApi: ClientErrorApi,
    private val preferenceStorage: PreferenceStorage
): ClientErrorRepository {
    override suspend fun logClientError(clientErrorRequest: ClientErrorRequest): Resource<ClientErrorResponse> {
        return try {
            val response = clientErrorApi.logClientError(DeviceUtil.getConfigHeader(), clientErrorRequest)
            if (response.isSuccessful) {
                // A 2xx response with no body still yields Success, wrapping an empty
                // ClientErrorResponse instead of null.
                Resource.Success(response.body() ?: ClientErrorResponse())
            } else {
                // Status code and error body are dropped, so callers see only this fixed text.
                Resource.Error("API Error")
            }
        } catch (e: IOException) {
            // Network failures land here; the exception detail is not logged.
            Logger.log("IOException", "")
            Resource.Error("IO exception")
        } catch (e: HttpException) {
            Logger.log("HttpException", "")
            Resource.Error("server error")
        } catch (e: Exception) {
            // Any other failure ends here, including one thrown while building the header.
            Logger.log("Exception", "")
            Resource.Error("Exception error")
        }
    }

    /**
     * Mirrors logClientError step for step, posting a ClientMetricRequest instead.
     */
    override suspend fun logClientMetric(clientMetricRequest: ClientMetricRequest): Resource<ClientErrorResponse> {
        return try {
            val response = clientErrorApi.logClientMetric(DeviceUtil.getConfigHeader(), clientMetricRequest)
            if (response.isSuccessful) {
                Resource.Success(response.body() ?: ClientErrorResponse())
            } else {
                Resource.Error("API Error")
            }
        } catch (e: IOException) {
            Logger.log("IOException", "")
            Resource.Error("IO exception")
        } catch (e: HttpException) {
            Logger.log("HttpException", "")
            Resource.Error("server error")
        } catch (e: Exception) {
            Logger.log("Exception", "")
            Resource.Error("Exception error")
        }
    }

}
