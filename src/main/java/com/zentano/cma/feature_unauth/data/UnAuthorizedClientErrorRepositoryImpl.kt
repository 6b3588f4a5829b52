/*
 * Sends client error reports and client metric reports to UnAuthorizedClientErrorApi and wraps
 * each outcome in a Resource. Both methods take the same path: read the config header from
 * DeviceUtil, call the API, then map a successful response to Success and any other response to
 * Error with a fixed message. Exceptions are caught, logged by type and never rethrown, so callers
 * only need to inspect the returned Resource.
 */
package com.zentano.cma.feature_unauth.data

import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.util.DeviceUtil
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_auth.data.remote.request.ClientErrorRequest
import com.zentano.cma.feature_auth.data.remote.request.ClientMetricRequest
import com.zentano.cma.feature_auth.data.remote.response.ClientErrorResponse
import com.zentano.cma.feature_unauth.data.remote.UnAuthorizedClientErrorApi
import app.auth.device.UnAuthorizedClientErrorRepository
import app.logging.Logger
import retrofit2.HttpException
import java.io.IOException

class UnAuthorizedClientErrorRepositoryImpl(
    private val unAuthorizedClientErrorApi: UnAuthorizedClientErrorApi,
    private val preferenceStorage: PreferenceStorage
) : UnAuthorizedClientErrorRepository {

    override suspend fun logClientErrorUnAuthorized(clientErrorRequest: ClientErrorRequest): Resource<ClientErrorResponse> {
        return try {
            val response = unAuthorizedClientErrorApi.logClientErrorUnAuthorized(
                DeviceUtil.getConfigHeader(), clientErrorRequest = clientErrorRequest
            )
            if (response.isSuccessful){
               // A successful response with no body still yields Success, holding a default
               // ClientErrorResponse instead of null.
               Resource.Success(response.body() ?:ClientErrorResponse())
            }else{
               // Non-2xx responses end up here, and their status code and error body are dropped.
               Resource.Error("API Error")

            }
        } catch (e: IOException) {
            // IOException and HttpException are caught before the general Exception, so each keeps
            // its own message; the log entry carries only the exception type.
            Logger.instance.log("IOException","")
            Resource.Error("IO exception")
        } catch (e: HttpException) {
            Logger.instance.log("HttpException","")
            Resource.Error("server error")
        } catch (e: Exception) {
            Logger.instance.log("Exception","")
            Resource.Error("Exception error")
        }
    }

    /**
     * Works exactly like logClientErrorUnAuthorized, differing only in the request type and the
     * API method it calls.
     */
    override suspend fun logClientMetricUnAuthorized(clientMetricRequest: ClientMetricRequest): Resource<ClientErrorResponse> {
        return try {
            val response = unAuthorizedClientErrorApi.logClientMetricUnAuthorized(
                DeviceUtil.getConfigHeader(), clientMetricRequest = clientMetricRequest
            )
            if (response.isSuccessful){
                Resource.Success(response.body() ?:ClientErrorResponse())
            }else{
                Resource.Error("API Error")

            }
        } catch (e: IOException) {
            Logger.instance.log("IOException","")
            Resource.Error("IO exception")
        } catch (e: HttpException) {
            Logger.instance.log("HttpException","")
            Resource.Error("server error")
        } catch (e: Exception) {
            Logger.instance.log("Exception","")
            Resource.Error("Exception error")
        }
    }
}
