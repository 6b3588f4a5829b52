package com.zentano.cma.core.data.remote

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.ApiError
import com.zentano.cma.core.util.Constants
import com.zentano.cma.core.util.DateNTimeUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import javax.inject.Inject

/**
 * Adds the stored access token, MAUI token and device id to every API call, the same headers
 * the bill PDF download sends. A header the call sets itself is kept. A 403 is recorded under
 * api_error_403 with its error body's code ("0-8": this app version is refused, see MainViewModel).
 */
class RequestInterceptor @Inject constructor(
    private val preferenceStorage: PreferenceStorage,
    private val dbDataStore: DbDataStore
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        runBlocking {
            val accessToken = preferenceStorage.accessToken.first()
            if (accessToken.isNotEmpty() && request.header("Authorization") == null) {
                builder.header("Authorization", "Bearer $accessToken")
            }
            val mauiToken = preferenceStorage.mauiToken.first()
            if (mauiToken.isNotEmpty() && request.header("X-Maui-Token") == null) {
                builder.header("X-Maui-Token", mauiToken)
            }
            val deviceId = preferenceStorage.deviceId.first()
            if (deviceId.isNotEmpty() && request.header("X-Device-Id") == null) {
                builder.header("X-Device-Id", deviceId)
            }
        }
        val response = chain.proceed(builder.build())
        if (response.code == 403) runBlocking {
            val error = try {
                Gson().fromJson(response.peekBody(Long.MAX_VALUE).string(), GenericErrorResponse::class.java)
            } catch (e: JsonParseException) {
                null
            }
            dbDataStore.insertApiError(ApiError(Constants.API_ERROR_403, DateNTimeUtil.getCurrentUTCTimeInMills(), error?.code ?: ""))
        }
        return response
    }
}
