package com.dradalin.chatsdk.api.model

import com.google.gson.annotations.SerializedName

/**
 * Body of v2/customer/auth. Anonymous users send only the context.
 */
class AuthRequestBody(
    @SerializedName("CustomerIdentifier") val identifier: String?,
    @SerializedName("IdentifierType") val identifierType: String?,
    @SerializedName("Context") val context: Map<String, Any?>?
)

/**
 * Reply of v2/websocket/request: the path appended to the websocket endpoint.
 */
data class WebSocketResponse(
    @SerializedName("url") val url: String?
)
