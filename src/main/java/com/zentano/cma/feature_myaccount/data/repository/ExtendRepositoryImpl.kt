/*
 * Wraps three remote APIs and local device data behind one repository, turning every network
 * outcome into a Resource rather than letting it throw. Each remote method makes one call and
 * returns Resource.Success holding the body on a 2xx status. Any other status becomes
 * Resource.Error with the error text and the raw response. Exceptions are logged to analytics and
 * become Resource.Error with a fixed message. enableWPS also reads the stored account's session id
 * from the database before calling. The remaining lookups read the device table or the shared
 * AppState without touching the network.
 */
package com.zentano.cma.feature_myaccount.data.repository

import app.extender.repository.ExtendRepository
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.data.local.room.AppDatabase
import com.zentano.cma.core.data.local.room.DeviceDetailDao
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_myaccount.data.model.xtend.AuthTokenResponse
import com.zentano.cma.feature_myaccount.data.model.xtend.EnableWPSResponse
import com.zentano.cma.feature_myaccount.data.model.xtend.IDCheckResponse
import com.zentano.cma.feature_myaccount.data.model.xtend.IPCheckResponse
import com.zentano.cma.feature_myaccount.data.model.xtend.SignalQualityResponse
import com.zentano.cma.feature_myaccount.data.remote.XtenderApi
import com.zentano.cma.feature_mywifi.data.model.MyAccountModel
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi
import com.zentano.cma.feature_mywifi.data.remote.WifiManagementApi
import retrofit2.HttpException
import app.logging.Logger
import java.io.IOException

/**
 * The database is used only by getSessionId to read the stored account; device rows come through
 * the separate deviceDetailDao.
 */
class ExtendRepositoryImpl(
    private val api: XtenderApi,
    private val wifiManagementApi: WifiManagementApi,
    private val lightspeedApi: LightspeedApi,
    val db: AppDatabase,
    private val deviceDetailDao: DeviceDetailDao
) : ExtendRepository {

    override suspend fun validateToken(
        validateTokenAction: String,
        tk: String,
        hash: String
    ): Resource<AuthTokenResponse> {
        // Only the first catch whose type matches runs, so the general Exception branch has to
        // stay last or it would take over the IOException and HttpException cases.
        return try {
            val response = api.validateToken(
                validateToken = validateTokenAction,
                tk = tk,
                hash = hash
            )
            if (response.isSuccessful) {
                // A successful response with no content gives a null body, and it is wrapped in
                // Success unchanged, so callers must allow for null data.
                Resource.Success(response.body())
            } else {
                // The error body is read in full as text and becomes the error message. When there
                // is no error body, the message is empty.
                val jsonObj = response.errorBody()?.charStream()?.readText() ?: ""
                Resource.Error(jsonObj, raw = response.raw())
            }
        } catch (e: IOException) {
            // Each failure is sent to analytics before a short tag is written to the local log,
            // and then a fixed message is returned in place of the exception.
            CMAAnalytics.logException(e)
            Logger.log("IOException")
            Resource.Error("IO exception")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Logger.log("HttpException")
            Resource.Error("server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Logger.log("Exception")
            Resource.Error("Exception error")
        }
    }

    /**
     * Uses the same success, error and exception handling as validateToken, sending the action
     * string as the request.
     */
    override suspend fun getSignalQuality(signalQualityAction: String): Resource<SignalQualityResponse> {
        return try {
            val response = api.getSignalQuality(
                request = signalQualityAction
            )
            if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                val jsonObj = response.errorBody()?.charStream()?.readText() ?: ""
                Resource.Error(jsonObj, raw = response.raw())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Logger.log("IOException")
            Resource.Error("IO exception")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Logger.log("HttpException")
            Resource.Error("server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Logger.log("Exception")
            Resource.Error("Exception error")
        }

    }

    /**
     * Typed as Any, so callers get the untyped body back on success.
     */
    override suspend fun logoutSession(): Resource<Any> {
        return try {
            val response = api.logoutSession()
            if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                val jsonObj = response.errorBody()?.charStream()?.readText() ?: ""
                Resource.Error(jsonObj, raw = response.raw())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Logger.log("IOException")
            Resource.Error("IO exception")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Logger.log("HttpException")
            Resource.Error("server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Logger.log("Exception")
            Resource.Error("Exception error")
        }

    }

    /**
     * Here the local log is written before the analytics call. This order does not change the
     * returned Resource.
     */
    override suspend fun getIdentityCheck(): Resource<IDCheckResponse> {
        return try {
            val response = api.getIdentityCheck()
            if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                val jsonObj = response.errorBody()?.charStream()?.readText() ?: ""
                Resource.Error(jsonObj, raw = response.raw())
            }
        } catch (e: IOException) {
            Logger.log("IOException")
            CMAAnalytics.logException(e)
            Resource.Error("IO exception")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Logger.log("HttpException")
            Resource.Error("server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Logger.log("Exception")
            Resource.Error("Exception error")
        }

    }


    override suspend fun generateToken(generateTokenAction: String): Resource<AuthTokenResponse> {
        return try {
            val response = api.generateToken(
                generateToken = generateTokenAction
            )
            if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                val jsonObj = response.errorBody()?.charStream()?.readText() ?: ""
                Resource.Error(jsonObj, raw = response.raw())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Logger.log("IOException")
            Resource.Error("IO exception")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Logger.log("HttpException")
            Resource.Error("server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Logger.log("Exception")
            Resource.Error("Exception error")
        }
    }

    /**
     * Goes to the Wi-Fi management API instead of XtenderApi but converts the result the same way.
     */
    override suspend fun getIPCheck(): Resource<IPCheckResponse> {
        return try {
            val response = wifiManagementApi.getIPCheck()
            if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                val jsonObj = response.errorBody()?.charStream()?.readText() ?: ""
                Resource.Error(jsonObj, raw = response.raw())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Logger.log("IOException")
            Resource.Error("IO exception")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Logger.log("HttpException")
            Resource.Error("server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Logger.log("Exception")
            Resource.Error("Exception error")
        }

    }
    /**
     * The session id is read from the database on each call. The error branch keeps only the
     * status code, not the error body, and an IOException here is sent to analytics without a
     * local log line.
     */
    override suspend fun enableWPS(gwMac: String,deviceType:String): Resource<EnableWPSResponse> {
        return try {
            val response = lightspeedApi.enableWPS(gwMac = gwMac,deviceType = deviceType, sessionid = getSessionId())
            if (response.isSuccessful) {
                Resource.Success(response.body())
            } else {
                // For example, a 401 status gives "unauthorized_access" and a 404 gives "server
                // error", and the raw response is attached in every case.
                Resource.Error(getErrorMessage(response.code()), raw = response.raw())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Resource.Error("IO exception")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Logger.log("HttpException")
            Resource.Error("server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Logger.log("Exception")
            Resource.Error("Exception error")
        }
    }

    /**
     * Only 500 and 401 have their own messages; every other code falls back to the same message
     * the HttpException branch uses.
     */
    private fun getErrorMessage(code: Int) = when (code) {
        500 -> "internal_server_error"
        401 -> "unauthorized_access"
        else -> "server error"
    }
    /**
     * If no account is stored, a default MyAccountModel is used instead. If the session id is
     * null, the request is sent with an empty session id rather than failing here.
     */
    private fun getSessionId(): String {
        val loginResponseNullable = db.accountDao().getAccount()?.account ?: MyAccountModel()
        return loginResponseNullable.sessionId ?: ""
    }

     /**
      * This is not part of the ExtendRepository interface, so callers can reach it only through
      * this concrete type.
      */
     suspend fun getDeviceDetails(): List<DeviceDetail> {
        return deviceDetailDao.getAllDevices()
    }
    /**
     * Returns null when the DAO finds no device for the MAC.
     */
    override suspend fun getDeviceByMac(deviceMac: String): DeviceDetail? {
        return deviceDetailDao.getDeviceByMac(deviceMac)
    }

    /**
     * Reads the shared AppState device model, so the result reflects whatever was last stored
     * there. A missing value gives an empty string.
     */
    override suspend fun getGatewayWifiType(): String {
        return AppState.deviceModel.smartwifi?:""
    }

    /**
     * Follows the same rule as getGatewayWifiType, giving an empty string when the equipment type
     * is null.
     */
    override suspend fun getEquipmentType(): String {
        return AppState.deviceModel.cmaEquipmentType?:""
    }
}
