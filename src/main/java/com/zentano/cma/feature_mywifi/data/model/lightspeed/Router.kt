/*
 * Gson model of a router reply with a nullable error code and connection flag.
 */
package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.annotations.SerializedName

data class Router(
    @SerializedName("error") val error: Int? = null,
    @SerializedName("isconnected") val isConnected: Boolean? = null,
)
