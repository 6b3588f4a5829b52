package com.zentano.cma.feature_mywifi.data

import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.lightspeed.SpeedTestResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.toErrorBody
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi
import logging.Logger
import repository.LightspeedRepository
import retrofit2.HttpException
import java.io.IOException

class LightSpeedRepoImpl(private val api: LightspeedApi) : LightspeedRepository {

    // Runs the speed test request, records its progress through updateApiError,
    // and maps the outcome and any failure to a Resource.
    override suspend fun getSpeedTest(
        bwUp: String,
        bwDown: String,
        mac: String,
        region: String,
        accessTech: String,
        deviceType: String,
        olt: String,
        oltIp: String,
        gwip: String,
        onu: String
    ): Resource<SpeedTestResponse> {

        try {
            updateApiError("speed_test", "in_progress")
            // The match ignores case, so "GPON" and "gpon" both take this branch. Only this branch
            // sends olt, oltIp, gwip and onu; the other branch ignores them.
            val response = if (accessTech.equals("gpon", true)) {
                // The session id is fetched inside the try, so a failure while getting it is
                // caught and mapped below like a request failure.
                val sessionId = getSessionId()

                api.getSpeedTestGPON(
                    mac,
                    bwUp,
                    bwDown,
                    region,
                    accessTech,
                    deviceType,
                    sessionId,
                    olt,
                    oltIp,
                    gwip,
                    onu
                )
            } else {
                val sessionId = getSessionId()
                api.getSpeedTest(
                    mac,
                    bwUp,
                    bwDown,
                    region,
                    accessTech,
                    deviceType,
                    sessionId
                )
            }
            Logger.tree.log("getSpeedTest response")
            Logger.tree.log("Speed Test : %s", response.isSuccessful)
            if (response.isSuccessful) {
                // isSuccessful accepts any 2xx. Only exactly 200 has its body parsed. Another 2xx
                // such as 204 falls to the else branch, where errorBody() is null, so the message
                // is empty.
                if (response.code() == 200) {
                    return response.body()?.let { speedTestResponse ->
                        val data = speedTestResponse.error
                        // Only an Int error value is a failure. A null or non-Int error value is
                        // reported as success.
                        data?.let {
                            // An integer error field marks a failed test
                            if (data is Int) {
                                updateApiError("speed_test", "failure")
                                val speedTestData = response.body()?.toErrorBody().orEmpty()
                                Resource.Error(
                                    speedTestData,
                                    headers = response.headers()
                                )
                            } else {
                                updateApiError("speed_test", "normal")
                                Resource.Success(response.body())
                            }
                        } ?: run {
                            updateApiError("speed_test", "normal")
                            Resource.Success(response.body())
                        }

                    } ?: Resource.Error(
                        "Api failed",
                        headers = response.headers()
                    )
                } else {
                    updateApiError("speed_test", "failure")
                    // A missing error body becomes an empty message rather than null.
                    val errorResponse = response.errorBody()?.charStream()?.readText().orEmpty()
                    return Resource.Error(
                        errorResponse,
                        headers = response.headers()
                    )
                }
            } else {
                updateApiError("speed_test", "failure")
                val errorResponse = response.errorBody()?.charStream()?.readText().orEmpty()
                return Resource.Error(
                    errorResponse,
                    headers = response.headers()
                )
            }
        } catch (e: IOException) {
            updateApiError("speed_test", "failure")
            Logger.tree.log("IOException")
            CMAAnalytics.logException(e)
            return Resource.Error("IO exception")
        } catch (e: HttpException) {
            updateApiError("speed_test", "failure")
            Logger.tree.log("HttpException")
            CMAAnalytics.logException(e)
            return Resource.Error("server error")
        } catch (e: Exception) {
            updateApiError("speed_test", "failure")
            Logger.tree.log("setNode Response - setNode in LightSpeed java.langException..!")
            CMAAnalytics.logException(e)
            return Resource.Error("error")
        }
    }
}
