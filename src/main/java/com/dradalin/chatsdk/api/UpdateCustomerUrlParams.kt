/*
 * Gson-mapped parameters: a context string, raw customer-info JSON and a region code that defaults
 * to US.
 */
package com.dradalin.chatsdk.api

import com.google.gson.annotations.SerializedName

import com.google.gson.JsonElement

internal open class UpdateCustomerUrlParams(
    @SerializedName("Context") val contextParam: String,
    @SerializedName("CustomerInfo") val customerInfo: JsonElement,
    @SerializedName("RegionCode") val regionCode: String = "US"
)
