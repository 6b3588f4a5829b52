package com.dradalin.chatsdk.api.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class AnalyticsEvent(
    @SerializedName("Name") val name: String,
    @SerializedName("Timestamp") val timestamp: String,
    @SerializedName("Attributes") val attributes: JsonObject
)

class AnalyticsParams(
    @SerializedName("Event") val event: AnalyticsEvent,
    context: Map<String, Any?>?
) : BaseRequestParams(context)

class AnalyticsRequestBody(
    companyId: Long,
    @SerializedName("Params") val params: AnalyticsParams
) : BaseRequestBody(companyId)
