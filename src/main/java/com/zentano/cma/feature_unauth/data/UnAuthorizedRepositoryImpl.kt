/*
 * Registers or updates this device with the backend without a signed-in user, and stores the
 * device id the server sends back. Each method gets the Firebase token, turns it into an auth
 * header, calls the API and maps the outcome to a Resource. The result is Success only when the
 * reply body carries an id; otherwise it is an Error with a message, plus the raw response when
 * there was an HTTP reply. The create path clears the local database on rejections and on network
 * or HTTP failures, while the update path leaves it untouched.
 */
package com.zentano.cma.feature_unauth.data

import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DeviceUtil
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_auth.data.remote.request.DeviceRequest
import com.zentano.cma.feature_unauth.data.remote.UnAuthorizedApi
import app.logging.Logger
import app.auth.device.UnAuthorizedRepository
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException

class UnAuthorizedRepositoryImpl(
    private val api: UnAuthorizedApi,
    private val preferenceStorage: PreferenceStorage,
    private val db: DbDataStore
) : UnAuthorizedRepository {

    /**
     * Posts a new registration; the device id that gets stored comes from the response body.
     */
    override suspend fun deviceRegistrationUnAuthorized(deviceRequest: DeviceRequest): Resource<Unit> {
        try {
            val firebaseToken = AppUtil.getFirebaseToken()
            val response = api.deviceRegisterUnAuthorized(
                DeviceUtil.getAuthHeader(firebaseToken), deviceRequest
            )
            if (response.isSuccessful) {
                // A successful reply with no body or a null id falls through to the "empty device
                // id" error below, and in that case the database is kept.
                response.body()?.id?.let { id ->
                    Logger.tree.d("device id $id")
                    preferenceStorage.setDeviceId(id)
                    return Resource.Success(Unit)
                }
            } else {
                // A rejected registration wipes the local database
                db.clearAllTables()
                return Resource.Error("empty device", null, response.raw())
            }
            return Resource.Error("empty device id", null, response.raw())
        } catch (e: SocketTimeoutException) {
            db.clearAllTables()
            CMAAnalytics.logException(e)
            Logger.tree.e(e)
            return Resource.Error(message = "no server")
        } catch (e: IOException) {
            db.clearAllTables()
            CMAAnalytics.logException(e)
            Logger.tree.e(e)
            return Resource.Error(message = "no server")
        } catch (e: HttpException) {
            db.clearAllTables()
            CMAAnalytics.logException(e)
            Logger.tree.e(e)
            return Resource.Error(message = "Api Fails")
        } catch (e: Exception) {
            Logger.tree.d("java.langException..!", "")
            CMAAnalytics.logException(e)
            return Resource.Error(message = "Api Fails")
        }
    }

    /**
     * Sends the registration with PUT for the given deviceId, and on success stores the id from
     * the reply through setDeviceId.
     */
    override suspend fun deviceRegistrationUpdateUnAuthorized(
        deviceId: String,
        deviceRequest: DeviceRequest
    ): Resource<Unit> {
        try {
            val firebaseToken = AppUtil.getFirebaseToken()
            val response = api.deviceRegisterPutUnAuthorized(
                DeviceUtil.getAuthHeader(firebaseToken), deviceId, deviceRequest
            )
            // A rejected update only returns an error, keeping the local database, unlike the
            // create path.
            if (!response.isSuccessful) return Resource.Error(
                "empty token", null, response.raw()
            )
            response.body()?.id?.let { id ->
                Logger.tree.tag("deviceid").d("device id $id")
                preferenceStorage.setDeviceId(id)
                return Resource.Success(Unit)
            }
            return Resource.Error("empty device id", null, response.raw())
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Logger.tree.d("IOException", "")
            return Resource.Error(message = "no server")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Logger.tree.d("HttpException", "")
            return Resource.Error(message = "server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Logger.tree.d("Exception", "")
            return Resource.Error(message = "server error")
        }
    }
}
