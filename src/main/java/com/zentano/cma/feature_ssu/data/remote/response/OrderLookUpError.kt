/*
 * Holds an order lookup failure's code and message, both nullable and mutable.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName

data class OrderLookUpError(
    @field:SerializedName("code") var code: String? = null,
    @field:SerializedName("message") var message: String? = null
)
