/*
 * Declares the Retrofit calls for the metrics backend: one fetches an access token, and the other
 * posts a batch of wrapped events to an analytics path and gets back settings plus a count of
 * processed events. The nested data classes are the Moshi-mapped request and response bodies.
 */
package com.dradalin.chatsdk.metrics

import com.dradalin.chatsdk.metrics.MetricsManager.WrappedEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Metrics Api calls
 */
internal interface MetricsApi {
    /**
     * The client credentials are fixed in the query string, so the call takes no arguments and
     * sends no body.
     */
    @POST("token?grant_type=client_credentials&client_id=no_id&client_secret=no_secret")
    suspend fun createToken(): TokenResponse

    /**
     * Retrofit substitutes endpoint into the path segment and URL-encodes it.
     */
    @POST("analytics/{endpoint}")
    suspend fun postEvents(
        @Path("endpoint") endpoint: String,
        @Body eventsParams: EventsParams
    ): EventsResponse

    @JsonClass(generateAdapter = true)
    data class TokenResponse(
        @Json(name = "access_token") val token: String
    )

    @JsonClass(generateAdapter = true)
    data class EventsResponse(
        @Json(name = "settings") val metricsSettings: MetricsSettings,
        @Json(name = "events_processed") val numEventsProcessed: Long
    )

    @JsonClass(generateAdapter = true)
    data class EventsParams(
        @Json(name = "events") val events: List<WrappedEvent>
    )
}
