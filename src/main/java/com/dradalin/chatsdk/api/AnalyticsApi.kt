/*
 * Retrofit interface that posts an analytics body and expects no response value.
 */
package com.dradalin.chatsdk.api

import com.dradalin.chatsdk.api.model.AnalyticsRequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface AnalyticsApi {

    @POST("v1/customer/analytics")
    suspend fun sendAnalytics(@Body body: AnalyticsRequestBody)

}
