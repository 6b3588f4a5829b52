/*
 * Implements the auth repository on top of AuthApi calls that return a Response. Nearly every
 * method inspects the success flag and the status code, saves results to PreferenceStorage or
 * DbDataStore, and wraps the outcome in Resource.Success or Resource.Error instead of throwing.
 * Config data flows from getConfig into setConfigInLocalDb, which writes the items to the database
 * and to ConfigState. It then runs getConfigFromCache, which rebuilds ConfigState and its derived
 * greeting, what's-new and SSU values. login and mauiToken first fetch a Firebase App Check token
 * and send it in a header. Several failure paths call db.clearAllTables, which leaves the local
 * database empty afterwards.
 */
package com.zentano.cma.feature_auth.data

import android.app.Application

import app.clienterror.AuthRepository

import app.billpay.util.BillPayFormatter

import com.google.firebase.Firebase
import com.google.firebase.appcheck.appCheck
import com.google.gson.JsonObject
import com.zentano.cma.R
import com.zentano.cma.core.data.exception.FirebaseAppCheckException
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.ConfigItem
import com.zentano.cma.core.data.local.model.SettingItem
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.DeviceUtil
import com.zentano.cma.core.util.ErrorHandler
import com.zentano.cma.core.util.IconUtil
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_auth.data.model.SettingsResponse
import com.zentano.cma.feature_auth.data.remote.AuthApi
import com.zentano.cma.feature_auth.data.remote.request.DeviceRequest
import com.zentano.cma.feature_auth.data.remote.request.ExtenderInfo
import com.zentano.cma.feature_auth.data.remote.request.LoginRequest
import com.zentano.cma.feature_auth.data.remote.request.toFieldMap
import com.zentano.cma.feature_mywifi.data.model.MyAccountModel
import com.zentano.cma.feature_mywifi.data.remote.WifiManagementApi

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.HttpException
import retrofit2.Response

import app.mywifi.components.DeviceStateHolder

import timber.log.Timber

/**
 * AuthApi is used for every network call, PreferenceStorage holds tokens, ids and timestamps, and
 * DbDataStore holds config, settings and account rows.
 */
class AuthRepositoryImpl(
    private val api: AuthApi,
    private val wifiApi: WifiManagementApi,
    private val preferenceStorage: PreferenceStorage,
    private val application: Application,
    private val db: DbDataStore
) : AuthRepository {

    /**
     * Sent as the source argument of every CMAAnalytics.logEvent call in this class.
     */
    private val screenName = "AuthRepositoryImpl"
    /**
     * Fills ConfigState.configItem from the database if it has rows, and otherwise falls back to
     * ConfigState.loadConfigFromAsset. The three derived getters at the end always run after that
     * step, so they see whichever config was loaded.
     */
    private suspend fun getConfigFromCache() {
        CMAAnalytics.logEvent(screenName, "getConfigFromCache")
        withContext(Dispatchers.IO) {
            val savedConfig = db.getAllConfig()
            // Any saved rows win over the bundled asset, even if only a single row was saved.
            if (savedConfig.isNotEmpty()) {
                ConfigState.configItem = savedConfig
            } else {
                ConfigState.loadConfigFromAsset(application)
                withContext(Dispatchers.IO) {
                    val mConfigList: MutableList<ConfigItem> = mutableListOf()
                    // In the fallback path the database gets only this one entry, read from a
                    // string resource. Because the table is then non-empty, later calls take the
                    // first branch and read back just this entry until setConfigInLocalDb stores
                    // more.
                    application.getString(R.string.omni_reportsuite_id_prod_uat)
                        .let { it1 -> mConfigList.add(ConfigItem("omniture_report_suite_id", it1)) }
                    db.setConfigItems(mConfigList)
                }
            }
        }
        // Runs after the withContext block has completed, so the configItem assignment above has
        // already happened.
        ConfigState.getSalutationGreetings()
        ConfigState.getWhatsNew()
        ConfigState.getSSUConfig()
    }

    /**
     * Awaits the App Check token with forceRefresh false, so a cached token can be returned. An
     * empty token is logged as an exception and returned as an empty string. A failed task makes
     * await throw, and the exception reaches the caller's catch blocks.
     */
    private suspend fun getFirebaseToken(): String {
        var firebaseToken = ""
        val firstWay: String = Firebase.appCheck.getAppCheckToken(false).await().token
        Timber.tag("AuthRepositoryImpl").d("First approach: ")
        if (firstWay.isNotEmpty()) {
            firebaseToken = firstWay
            Timber.tag("AuthRepositoryImpl").d("Token retrieved succesfully")
        } else {
            CMAAnalytics.logException(FirebaseAppCheckException("Firebase AppCheck Token is empty"))
            Timber.tag("AuthRepositoryImpl").d("Token empty")
        }

        return firebaseToken
    }

    /**
     * Posts the device and stores the returned id. An unsuccessful response, a timeout, an
     * IOException or an HttpException clears all tables. A 2xx response with a null body or id
     * returns "empty device id", and the generic Exception branch, and neither of these clears
     * anything.
     */
    override suspend fun deviceInitRegistration(deviceRequest: DeviceRequest): Resource<Unit> {
        try {
            val response = api.devicePostService(deviceRequest)
            if (response.isSuccessful) {
                val id = response.body()?.id
                id?.let {
                    Timber.d("device id $it")
                    preferenceStorage.setDeviceId(it)
                    return Resource.Success(Unit)
                }?: return Resource.Error(message = "empty device id", code = response.raw())
            } else {
                db.clearAllTables()
                return Resource.Error(message = "empty device", code = response.raw())
            }
        } catch (e: SocketTimeoutException) {
            db.clearAllTables()
            CMAAnalytics.logException(e)
            Timber.e(e)
            return Resource.Error(message = "no server")
        } catch (e: IOException) {
            db.clearAllTables()
            CMAAnalytics.logException(e)
            Timber.e(e)
            return Resource.Error(message = "no server")
        } catch (e: HttpException) {
            db.clearAllTables()
            CMAAnalytics.logException(e)
            Timber.e(e)
            return Resource.Error(message = "Api Fails")
        } catch (e: Exception) {
            Timber.d("java.langException..!", "")
            CMAAnalytics.logException(e)
            return Resource.Error(message = "Api Fails")
        }
    }


    /**
     * Stores the id from the response body, not the deviceId argument, so the saved id follows
     * whatever the server returns. None of the failure paths here clear the database.
     */
    override suspend fun deviceRegistrationUpdate(
        deviceId: String,
        deviceRequest: DeviceRequest
    ): Resource<Unit> {
        try {
            val response = api.devicePutService(deviceId, deviceRequest)
            if (response.isSuccessful) {
                val id = response.body()?.id
                id?.let {
                    Timber.tag("szzz").d("device id $it")
                    preferenceStorage.setDeviceId(deviceId = it)
                    return Resource.Success(Unit)
                }?: return Resource.Error(message = "empty device id", code = response.raw())
            } else {
                return Resource.Error(message = "empty token", code = response.raw())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Timber.d("IOException", "")
            return Resource.Error(message = "no server")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Timber.d("HttpException", "")
            return Resource.Error(message = "server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Timber.d("Exception", "")
            return Resource.Error(message = "server error")
        }
    }

    /**
     * A successful body goes to setConfigInLocalDb, which also reloads ConfigState. A success with
     * a null body stores nothing and still returns Success. An unsuccessful response loads the
     * cached config, and only a 403 turns into an Error. For example, a 500 loads the cache and
     * returns Success. Every exception loads the cache and returns an Error.
     */
    override suspend fun getConfig():  Resource<Unit> {
        CMAAnalytics.logEvent(screenName, "getConfig")
        try {
            val response = api.getConfig(DeviceUtil.getConfigHeader())
                if (response.isSuccessful) {
                    CMAAnalytics.logEvent(screenName, "getConfig-success")
                    response.body()?.let { setConfigInLocalDb(it) }
                } else {
                    CMAAnalytics.logEvent(screenName, "getConfig-failure")
                    getConfigFromCache()
                    // This check comes after getConfigFromCache, so the cached config is already
                    // in ConfigState when the 403 error text is returned.
                    if (response.code() == 403) {
                        CMAAnalytics.logEvent(screenName, "getConfig-failure-403")
                        // The server's error body text becomes the message, or an empty string if
                        // there is no error body.
                        val message = response.errorBody()?.charStream()?.readText() ?: ""
                        return Resource.Error(message)
                    }
                }
            Timber.i("configString", "success")
            return Resource.Success(Unit)
        } catch (e: IOException) {
            Timber.d("IOException" +e.message)
            getConfigFromCache()
            return Resource.Error(message = "IO exception")
        } catch (e: HttpException) {
            Timber.d("HttpException" +e.message)
            getConfigFromCache()
            return Resource.Error(message = "server error")
        } catch (e: Exception) {
            Timber.d("Exception" +e.message)
            getConfigFromCache()
            return Resource.Error(message = "Exception error")
        }
    }

    /**
     * Calls the API without catching anything, so network exceptions reach the caller, who also
     * receives the raw Response to read.
     */
    override suspend fun getDeviceIcon(format: String, iconExists: Boolean): Response<ResponseBody> {
        // If the icon is absent, an empty sinceModified is sent. Otherwise first() takes the
        // current stored value of the sinceModified flow, and a null becomes "".
        val lastModified: String = if(!iconExists) "" else preferenceStorage.sinceModified.first() ?: ""
        val mType: String = IconUtil().getImageType()
        // The second parameter keeps its default value
        val response = api.getDeviceIcon(mType, sinceModified = lastModified)
        if(response.isSuccessful) {
            // Only a successful response moves the stored timestamp forward, to the value from
            // DateNTimeUtil.getTimeStampForIcon at that moment.
            val v = DateNTimeUtil.getTimeStampForIcon() ?: ""
            preferenceStorage.setSinceModified(v)
        }
        return response
    }

    /**
     * A successful response with a non-null body is pushed into DeviceStateHolder. Success is
     * returned even when the body is null, so the data can be null.
     */
    override suspend fun getSettings():  Resource<SettingsResponse> {
        CMAAnalytics.logEvent(screenName, "getSettings")
        try {
            val response = api.getSettings()
                // body() is read before the success check, so a failed call logs "null" here.
                Timber.tag("Whatsnew").i("getSettings %s", response.body().toString())
                if (response.isSuccessful) {
                    CMAAnalytics.logEvent(screenName, "getSettings-success")
                    val result = response.body()
                    result?.let {
                        DeviceStateHolder.updateSettingsResponse(result)
                    }
                    return Resource.Success(result)
                } else {
                    CMAAnalytics.logEvent(screenName, "getSettings-failure")
                    return Resource.Error("failure",code = response.raw())
                }

        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Timber.d("IOException", "")
            return Resource.Error(message = "IOException")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Timber.d("HttpException", "")
            return Resource.Error(message = "HttpException")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Timber.d("Exception", "")
            return Resource.Error(message = "Exception")
        }
    }

    /**
     * Stores the whole response's toString() as a single "whatsnew" setting row. A null argument
     * returns without writing anything.
     */
    suspend fun getSettingsDb(settingsDto: SettingsResponse?) {
        settingsDto ?: return

        val mSettingList: MutableList<SettingItem> = mutableListOf()
        settingsDto.let {
            mSettingList.add(SettingItem("whatsnew", it.toString()))
        }
        withContext(Dispatchers.IO) {
            db.setSettingItems(mSettingList)
        }
    }

    /**
     * A 200 saves the account, or an empty MyAccountModel if the body is null, and returns the
     * body as is. Any other 2xx status returns "Api Fails" without clearing data. An unsuccessful
     * response clears all tables and maps 403 to "Business Account". Exceptions clear the tables
     * and are converted by ErrorHandler.handleError.
     */
    override suspend fun getUserAccount(): Resource<MyAccountModel> {
        try {
            val response = api.getUserAccount()
            if (response.isSuccessful) {
                // For example, a 204 skips this block and returns "Api Fails" from the line below.
                if(response.code() == 200) {
                    val result = response.body()
                    withContext(Dispatchers.IO) {
                        db.setAccount(result ?: MyAccountModel())
                    }
                    return Resource.Success(result)
                } else if(response.code() == 403){
                    return Resource.Error(message = "Business Account", code = response.raw())
                }
                return Resource.Error(message = "Api Fails", code = response.raw())
            } else {
                db.clearAllTables()
                if(response.code() == 403){
                    return Resource.Error(message = "Business Account", code = response.raw())
                }
                return Resource.Error(message = "Api Fails",code = response.raw())
            }
        }catch (e: IOException) {
            db.clearAllTables()
            CMAAnalytics.logException(e)
            Timber.d("IOException", "")
            return ErrorHandler.handleError(e)
        } catch (e: HttpException) {
            db.clearAllTables()
            CMAAnalytics.logException(e)
            Timber.d("HttpException", "")
            return ErrorHandler.handleError(e)
        } catch (e: Exception) {
            db.clearAllTables()
            Timber.d("java.langException..!", "")
            CMAAnalytics.logException(e)
            return ErrorHandler.handleError(e)
        }
    }

    /**
     * Falls back to a default MyAccountModel, so callers get an object rather than null.
     */
    override suspend fun getUserAccountFromDB(): MyAccountModel {
        return db.getAccount() ?: MyAccountModel()
    }

    /**
     * Sends the credentials as form fields with an auth header built from the App Check token. A
     * non-null access_token is saved together with the user name and password.
     */
    override suspend fun login(
        userName: String,
        password: String,
    ): Resource<Unit> {
        val fieldMap = LoginRequest(userName, password).toFieldMap()
        try {
            // The token fetch is inside the try, so an App Check failure is mapped by the catch
            // blocks below. An empty token still lets the request go ahead.
            val firebaseToken = getFirebaseToken()
            val tokenHeader = DeviceUtil.getAuthHeader(firebaseToken)
            val response = api.login(tokenHeader, fieldMap)
            if (response.isSuccessful) {
                val token = response.body()?.access_token
                if (token == null)
                    return Resource.Error(message = "empty token")
                else{
                    preferenceStorage.setAccessToken(accessToken = token)
                    preferenceStorage.setUserName(userName = userName)
                    preferenceStorage.setPassword(passWord = password)
                }

            } else if (response.code() == 404 || response.code() == 400 || response.code() == 500) {
                return Resource.Error(message = "Api Fails", code = response.raw())
            } else
                return Resource.Error(
                    message = response.errorBody()?.charStream()?.readText() ?: "",
                    code = response.raw()
                )

            return Resource.Success(Unit)
        } catch (e: UnknownHostException) {
            CMAAnalytics.logException(e)
            Timber.e(e)
            return Resource.Error(message = "UnknownHostException")
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Timber.e(e)
            return Resource.Error(message = "no server")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Timber.e(e)
            return Resource.Error(message = "Api Fails")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Timber.e(e)
            return Resource.Error(message = "Api Fails")
        }
    }

    /**
     * The tables are cleared whether or not the server reports success. Only the exception paths
     * leave local data in place.
     */
    override suspend fun logout(): Resource<Unit> {
        try {
            val response = api.logoutUser()
            if (response.isSuccessful) {
                db.clearAllTables()
                return Resource.Success(Unit)
            } else {
                db.clearAllTables()
                return Resource.Error(message = "empty token",code = response.raw())
            }
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Timber.d("IOException", "")
            return Resource.Error(message = "no server")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Timber.d("HttpException", "")
            return Resource.Error(message = "server error")
        }
    }

    /**
     * Works like login but builds the header with getConfigHeader. On success it saves the eoid
     * taken from the token, the token itself and the current time in milliseconds as the token
     * timestamp. No analytics events are logged on any path.
     */
    override suspend fun mauiToken(
        userName: String,
        password: String
    ): Resource<Unit> {
        val fieldMap = LoginRequest(userName, password).toFieldMap()
        try {
            val firebaseToken = getFirebaseToken()
            val tokenHeader = DeviceUtil.getConfigHeader(firebaseToken)
            val response = api.mauiToken(tokenHeader, fieldMap)
            if (response.isSuccessful) {
                val token = response.body()?.access_token
                if (token == null)
                    return Resource.Error(message = "empty token", code = response.raw())
                else{
                    // The eoid is saved first. If getEoidFromToken throws, the token and timestamp
                    // are never stored and the generic catch returns "Api Fails".
                    preferenceStorage.setEoid(BillPayFormatter.getEoidFromToken(token))
                    preferenceStorage.setMauiToken(accessToken = token)
                    preferenceStorage.setMauiTokenTimeStamp(DateNTimeUtil.getCurrentTimeInMillis())
                    Timber.d("Maui Token received")
                }
                return Resource.Success(Unit)
            } else {
                // Only a failed response clears the saved timestamp. Exceptions leave it
                // unchanged.
                preferenceStorage.clearMauiTokenTimeStamp()
                return Resource.Error(message = response.errorBody()?.charStream()?.readText() ?: "", code = response.raw())
            }
        } catch (e: IOException) {
            Timber.e(e)
            return Resource.Error(message = "no server")
        } catch (e: HttpException) {
            Timber.e(e)
            return Resource.Error(message = "server error")
        } catch (e: Exception) {
            Timber.e(e)
            return Resource.Error(message = "Api Fails")
        }
    }



    /**
     * Turns each top-level JSON entry into a ConfigItem with asString and skips the report suite
     * key. For example, {"a":"1","b":2} gives ("a","1") and ("b","2"). A nested object or a JSON
     * null value throws, and getConfig catches that as a generic Exception.
     */
    override suspend fun setConfigInLocalDb(configDto: JsonObject?) {
        configDto ?: return
        val mConfigList: MutableList<ConfigItem> = mutableListOf()
        for ((mConfig, mConfigValue) in configDto.entrySet()) {
            if (mConfig == "omniture_report_suite_id") continue
            mConfigList.add(ConfigItem(mConfig, mConfigValue.asString))
        }
        withContext(Dispatchers.IO) {
            db.setConfigItems(mConfigList)
            // The list is assigned right away, and then getConfigFromCache below reloads
            // configItem from the database before it recomputes the derived config.
            ConfigState.configItem = mConfigList
        }
        getConfigFromCache()
    }

    /**
     * Reports only success or failure. Exceptions other than IOException and HttpException are not
     * caught and reach the caller.
     */
    override suspend fun updateSettings(
        settingName: String,
        settingsData: RequestBody
    ): Resource<Unit> {
        CMAAnalytics.logEvent(screenName, "updateSettings")
        try {
            val response = api.updateSettings(settingName, settingsData)
                // body() is logged before the success check, so a failure logs "null".
                Timber.tag("Whatsnew").i("updateSettings %s", response.body().toString())
                if (response.isSuccessful) {
                    CMAAnalytics.logEvent(screenName, "updateSettings-success")
                    return Resource.Success(Unit)
                } else {
                    CMAAnalytics.logEvent(screenName, "updateSettings-failure")
                    return Resource.Error("failure",code = response.raw())
                }

        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Timber.d("IOException", "")
            return Resource.Error(message = "IOException")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Timber.d("HttpException", "")
            return Resource.Error(message = "HttpException")
        }
    }

    /**
     * Uses the same pattern as updateSettings and logs the same event names, so analytics cannot
     * tell the two calls apart. Only IOException and HttpException are caught here.
     */
    override suspend fun updateSettingsForExtender(
        extenderInfo: ExtenderInfo
    ): Resource<Unit> {
        CMAAnalytics.logEvent(screenName, "updateSettings")
        try {
            val response = api.updateSettingsForExtender(extenderInfo)

            if (response.isSuccessful) {
                CMAAnalytics.logEvent(screenName, "updateSettings-success")
                return Resource.Success(Unit)
            } else {
                CMAAnalytics.logEvent(screenName, "updateSettings-failure")
                return Resource.Error("failure",code = response.raw())
            }

        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Timber.d("IOException", "")
            return Resource.Error(message = "IOException")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Timber.d("HttpException", "")
            return Resource.Error(message = "HttpException")
        }
    }
}
