/*
 * Wraps each self-setup call on the order look-up API so that callers get a Resource instead of a
 * raw Response or a thrown exception. Each method makes one suspend call. On a 2xx status it
 * returns Resource.Success with the body, which may be null; otherwise it returns Resource.Error
 * carrying the response headers. Only the order look-up writes local state, storing the returned
 * activation code together with the screen route already held in the data store. Exceptions are
 * logged to analytics and returned as Resource.Error with a prefixed message, so none of them
 * reach the caller.
 */
package app.clienterror

import com.google.gson.Gson
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.ssu.SelfSetupStateItemHolder
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ErrorHandler
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_ssu.data.remote.OrderLookUpApi
import com.zentano.cma.feature_ssu.data.remote.request.CreateOptimumIdRequest
import com.zentano.cma.feature_ssu.data.remote.request.OrderLookUpRequest
import com.zentano.cma.feature_ssu.data.remote.request.StartProvisioningRequest
import com.zentano.cma.feature_ssu.data.remote.response.CheckProvisioningResponse
import com.zentano.cma.feature_ssu.data.remote.response.ClientState
import com.zentano.cma.feature_ssu.data.remote.response.CpeStatus
import com.zentano.cma.feature_ssu.data.remote.response.CreateOptimumIdResponse
import com.zentano.cma.feature_ssu.data.remote.response.OrderLookUpError
import com.zentano.cma.feature_ssu.data.remote.response.OrderLookUpResponse
import com.zentano.cma.feature_ssu.data.remote.response.StartProvisioningResponse
import com.zentano.cma.feature_ssu.data.remote.response.ValidateOptimumId
import com.zentano.cma.feature_ssu.data.remote.response.WifiCredentials
import java.io.IOException
import retrofit2.HttpException

/**
 * Remote data source for the self setup provisioning flow.
 *
 * Failures are logged and returned as [Resource.Error] instead of being thrown.
 */
class SelfSetupRemoteRepository(
    private val orderLookUpApi: OrderLookUpApi,
    private val dataStore: DbDataStore,
    private val preferenceStorage: PreferenceStorage,
) : ProvisioningRepository {

    /**
     * This is the only method with a side effect. A successful lookup with a body is persisted
     * before returning, and a failed one has its JSON error body decoded to supply both the
     * message and the error type.
     */
    override suspend fun lookUpOrder(request: OrderLookUpRequest): Resource<OrderLookUpResponse> {
        return try {
            val response = orderLookUpApi.postOrderLookUp(request)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    // The route is read before the insert, so the saved state pairs the new
                    // activation code with the route already stored. A null activation code or
                    // route is stored as an empty string.
                    val screenRoute = dataStore.getScreenRoute()
                    dataStore.insertSelfSetupState(
                        SelfSetupStateItemHolder(
                            activationCode = body.activationCode ?: "",
                            route = screenRoute ?: "",
                        )
                    )
                }
                // Success is returned even when the body was null, and in that case nothing was
                // stored, so callers must handle Success with null data.
                Resource.Success(body)
            } else {
                // The error body is read once into a string, since an OkHttp response body can be
                // consumed only once. Gson returns null for null or empty input, hence the safe
                // calls that follow. Malformed JSON throws and ends in the generic catch.
                val errorStr = response.errorBody()?.string()
                val errorResponse = Gson().fromJson(errorStr, OrderLookUpError::class.java)
                // For example, an error body with message "not found" and code "A1" yields "not
                // found" and passes "A1" on. With no body the message is "UnknownError" and an
                // empty code is passed to ErrorHandler.
                val errorMsg = errorResponse?.message ?: "UnknownError"
                Resource.Error(errorMsg, headers = response.headers(), errorType = ErrorHandler.orderLookUpErrorCode(errorResponse?.code ?: ""))
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Resource.Error("IO exception" + e.message)
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Resource.Error("HTTP exception" + e.message)
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Resource.Error("exception" + e.message)
        }
    }

    /**
     * Polls provisioning for an activation code. On failure only the HTTP reason phrase is
     * reported and the error body is left unread.
     */
    override suspend fun checkProvisioningStatus(activationCode: String): Resource<CheckProvisioningResponse> {
        return try {
            val response = orderLookUpApi.checkProvisioningStatus(activationCode)
            if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                Resource.Error(response.message() ?: "UnknownError", headers = response.headers())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Resource.Error("IO exception" + e.message)
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Resource.Error("HTTP exception" + e.message)
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Resource.Error("exception" + e.message)
        }
    }

    /**
     * Unlike the status queries, a failure here passes the raw error body text through, so callers
     * can inspect the server's detail. With no error body the message is an empty string rather
     * than "UnknownError".
     */
    override suspend fun createOptimumId(request: CreateOptimumIdRequest): Resource<CreateOptimumIdResponse> {
        return try {
            val response = orderLookUpApi.createOptimumId(request)
            if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                // charStream().readText() consumes the error body, so it cannot be read again from
                // this response.
                Resource.Error(response.errorBody()?.charStream()?.readText() ?: "", headers = response.headers())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Resource.Error("IO exception" + e.message)
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Resource.Error("HTTP exception" + e.message)
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Resource.Error("exception" + e.message)
        }
    }

    /**
     * Takes no parameters. A failure yields the reason phrase and headers, and the body of an
     * error response is ignored.
     */
    override suspend fun getClientState(): Resource<ClientState> {
        return try {
            val response = orderLookUpApi.getClientState()
            if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                Resource.Error(response.message() ?: "UnknownError", headers = response.headers())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Resource.Error("IO exception" + e.message)
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Resource.Error("HTTP exception" + e.message)
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Resource.Error("exception" + e.message)
        }
    }

    /**
     * The correlation id is passed to the API unchanged, and failures are reported with the reason
     * phrase only.
     */
    override suspend fun getCpeStatus(correlationId: String): Resource<CpeStatus> {
        return try {
            val response = orderLookUpApi.getCpeStatus(correlationId)
            if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                Resource.Error(response.message() ?: "UnknownError", headers = response.headers())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Resource.Error("IO exception" + e.message)
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Resource.Error("HTTP exception" + e.message)
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Resource.Error("exception" + e.message)
        }
    }

    /**
     * The channel string is forwarded as given. A successful response may still carry a null
     * credentials body.
     */
    override suspend fun getWifiCredentials(channel: String): Resource<WifiCredentials> {
        return try {
            val response = orderLookUpApi.getWifiCredentials(channel)
            if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                Resource.Error(response.message() ?: "UnknownError", headers = response.headers())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Resource.Error("IO exception" + e.message)
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Resource.Error("HTTP exception" + e.message)
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Resource.Error("exception" + e.message)
        }
    }

    /**
     * Like createOptimumId, a failure returns the raw error body text, or an empty string when
     * absent, together with the headers.
     */
    override suspend fun startProvisioning(request: StartProvisioningRequest): Resource<StartProvisioningResponse> {
        return try {
            val response = orderLookUpApi.startProvisioning(request)
            if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                Resource.Error(response.errorBody()?.charStream()?.readText() ?: "", headers = response.headers())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Resource.Error("IO exception" + e.message)
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Resource.Error("HTTP exception" + e.message)
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Resource.Error("exception" + e.message)
        }
    }

    /**
     * A non-2xx status becomes an Error with the reason phrase, so callers tell the outcomes apart
     * only by Success data versus the Error message and headers.
     */
    override suspend fun validateOptimumId(username: String): Resource<ValidateOptimumId> {
        return try {
            val response = orderLookUpApi.validateOptimumId(username)
            if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                Resource.Error(response.message() ?: "UnknownError", headers = response.headers())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Resource.Error("IO exception" + e.message)
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Resource.Error("HTTP exception" + e.message)
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Resource.Error("exception" + e.message)
        }
    }
}
