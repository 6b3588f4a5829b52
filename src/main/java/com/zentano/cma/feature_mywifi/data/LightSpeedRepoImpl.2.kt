package com.zentano.cma.feature_mywifi.data

import repository.LightspeedRepository
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.lightspeed.DeleteProfileResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.toErrorBody
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi
import com.zentano.cma.feature_mywifi.data.remote.request.DeleteProfileRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.io.IOException

import retrofit2.HttpException

import logging.Logger

class LightSpeedRepoImpl(
    private val api: LightspeedApi,
    val db: DbDataStore) : LightspeedRepository {
    override suspend fun deleteProfile(deleteProfileRequest: DeleteProfileRequest): Resource<DeleteProfileResponse> {
        try {
            val sessionId = getSessionId()
            val res = api.deleteProfile(
                request = deleteProfileRequest,
                sessionId = sessionId
            )

            Logger.log("deleteProfile response")
            // Only an exact 200 counts as success, so other 2xx codes fall through to the
            // error-body path below.
            if (res.isSuccessful && res.code() == 200) {
                if (res.body()?.error != null) {
                    if (res.body()?.error == 0) {

                        // Remove the deleted profile from local storage
                        withContext(Dispatchers.IO) {
                            // Local cleanup failures are logged and swallowed, so a profile
                            // deleted on the server still returns Success even if local storage
                            // keeps stale rows.
                            try {
                                db.deleteProfileByPid(deleteProfileRequest.pid)
                                db.clearProfileOnDevicesByPid(deleteProfileRequest.pid)
                            } catch (e: Exception) {
                                Logger.log("Exception")
                                CMAAnalytics.logException(e)
                            }
                        }

                        return Resource.Success(res.body())
                    }
                }
                // Reached when the body is absent, its error field is null, or the error is
                // nonzero. An absent body gives an empty message.
                val error = res.body()?.toErrorBody() ?: ""
                return Resource.Error(
                    message = error,
                    headers = res.headers()
                )
            }
            // An absent error body gives an empty message.
            val error = res.errorBody()?.charStream()?.readText() ?: ""

            return Resource.Error(
                message = error, headers = res.headers()
            )
        } catch (ex: IOException) {
            CMAAnalytics.logException(ex)
            Logger.log("IOException")
            return Resource.Error(
                message = "IO exception"
            )
        } catch (ex: HttpException) {
            CMAAnalytics.logException(ex)
            Logger.log("HttpException")
            return Resource.Error(
                message = "server error"
            )
        }
    }
}
