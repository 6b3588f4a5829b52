/*
 * Declares the Retrofit call that polls real-time wait data (estimated wait bounds and queue
 * position), with its Gson-mapped request and response types. Each request is built from a
 * previous Response through Params.create, so the server gets back the display types, bounds and
 * position it last sent. DEFAULT gives a ready-made response that can seed such a request.
 * Response turns its raw strings into enum lookups and flags for display, and nextPollInSeconds
 * carries the delay the server asks for before the next poll.
 */
package com.dradalin.chatsdk.api

import com.google.gson.annotations.SerializedName

import com.dradalin.chatsdk.api.model.BaseRequestBody
import com.dradalin.chatsdk.api.model.BaseRequestParams

import retrofit2.http.POST

internal interface EwtApi {
    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL, unlike the relative paths used by the other interfaces.
     */
    @POST("/api/http/v1/customer/getRealtimeWaitData")
    suspend fun getWaitData(@retrofit2.http.Body body: Body): Response

    class Body(
        companyId: Long,
        @SerializedName("Params") val params: Params
    ) : BaseRequestBody(companyId)

    class Params private constructor(
        context: Map<String, Any?>,
        @SerializedName("EWTDisplayType") val _displayType: String,
        @SerializedName("EWTLowerBoundMinutes") val lowerBoundInMinutes: Int,
        @SerializedName("EWTUpperBoundMinutes") val upperBoundInMinutes: Int,
        @SerializedName("QueuePositionDisplayType") val _queuePositionDisplayType: String,
        @SerializedName("QueuePosition") val _queuePosition: Int
    ) : BaseRequestParams(context) {
        companion object {
            /**
             * Copies the previous response's fields under the same JSON names, so the next request
             * reports exactly what was last received; built from DEFAULT, it sends empty type
             * strings and zero bounds and position.
             */
            fun create(context: Map<String, Any?>, previousResponse: Response): Params =
                Params(
                    context = context,
                    _displayType = previousResponse._displayType,
                    lowerBoundInMinutes = previousResponse.minimumInMinutes,
                    upperBoundInMinutes = previousResponse.maximumInMinutes,
                    _queuePositionDisplayType = previousResponse._queuePositionDisplayType,
                    _queuePosition = previousResponse._queuePosition
                )
        }
    }

    data class Response(
        @SerializedName("ShouldDisplayRealtimeWaitData") val canDisplay: Boolean,
        @SerializedName("EWTDisplayType") val _displayType: String,
        @SerializedName("EWTLowerBoundMinutes") val minimumInMinutes: Int,
        @SerializedName("EWTUpperBoundMinutes") val maximumInMinutes: Int,
        @SerializedName("QueuePositionDisplayType") val _queuePositionDisplayType: String,
        @SerializedName("QueuePosition") val _queuePosition: Int,
        @SerializedName("TimeToNextPollSeconds") val nextPollInSeconds: Int
    ) {
        /**
         * Null whenever the raw string matches no enum value, including the empty string in
         * DEFAULT.
         */
        val queuePositionDisplayType: QueuePositionDisplayType?
            get() = QueuePositionDisplayType.find(_queuePositionDisplayType)

        val displayType: DisplayType?
            get() = DisplayType.find(_displayType)

        /**
         * Turns the server's zero-based position into a one-based ordinal, e.g. position 0 gives 1
         * and position 4 gives 5.
         */
        val queueOrdinal: Int
            get() = _queuePosition + 1

        val canDisplayOrdinal: Boolean
            get() = _queuePositionDisplayType == QueuePositionDisplayType.SHOW.value

        val shouldHideOrdinalDetail: Boolean
            get() = _displayType == DisplayType.HIDE.value

        /**
         * True if the server forbids display, the position is below zero (e.g. -1 gives ordinal
         * 0), or the queue position type is unrecognized; DEFAULT is hidden by its false flag and
         * its empty type string.
         */
        val shouldHide: Boolean
            get() = !canDisplay || queueOrdinal < 1 || queuePositionDisplayType == null

        companion object {
            val DEFAULT = Response(
                false,
                "",
                0,
                0,
                "",
                0,
                0
            )
        }
    }

    enum class DisplayType(val value: String) {
        HIDE("hide"),
        MAXIMUM("maximum"),
        MINIMUM("minimum"),
        RANGE("range"),
        NUMBER("number");

        companion object {
            /**
             * Linear, case-sensitive exact match over the five values; any other string, including
             * differently cased ones, yields null.
             */
            fun find(value: String): DisplayType? {
                for (displayType in values()) {
                    if (displayType.value == value) {
                        return displayType
                    }
                }

                return null
            }
        }
    }

    enum class QueuePositionDisplayType(val value: String) {
        HIDE("hide"),
        SHOW("show");

        companion object {
            /**
             * Same exact, case-sensitive scan as DisplayType.find, over the two values here.
             */
            fun find(value: String): QueuePositionDisplayType? {
                for (displayType in values()) {
                    if (displayType.value == value) {
                        return displayType
                    }
                }

                return null
            }
        }
    }
}
