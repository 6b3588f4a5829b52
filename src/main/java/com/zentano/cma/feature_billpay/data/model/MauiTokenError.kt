/*
 * Gson-mapped token error body, where the JSON key error_description binds to errorDescription and
 * absent keys leave fields null.
 */
package com.zentano.cma.feature_billpay.data.model

import com.google.gson.annotations.SerializedName

data class MauiTokenError(
    @field:SerializedName("error")
    var error: String? = null,
    @field:SerializedName("error_description")
    var errorDescription: String? = null
)
