/*
 * Middle layer of the error payload, linking the reported Request and Error to the screen and
 * section strings.
 */
package com.zentano.cma.feature_auth.data.remote.response

import com.google.gson.annotations.SerializedName

data class Reported (
    @SerializedName("request") val request: Request? = null,
    @SerializedName("screen") val screen: String? = null,
    @SerializedName("section") val section: String? = null,
    @SerializedName("error") val error: Error? = null
)
