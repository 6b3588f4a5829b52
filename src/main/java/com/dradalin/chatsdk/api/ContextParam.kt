package com.dradalin.chatsdk.api

import com.dradalin.chatsdk.ASAPP
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The customer info sent with UpdateCustomerSession, as {"CustomerInfo": ...}.
 */
internal class ContextParam(
    @SerializedName("CustomerInfo") val customerInfo: JsonElement?
)

/**
 * The JSON text of [value], written with the SDK's Gson.
 */
internal fun stringify(value: Any?): String = ASAPP.GSON.toJson(value)
