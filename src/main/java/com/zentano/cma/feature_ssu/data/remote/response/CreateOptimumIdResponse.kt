/*
 * Carries the id, code and message strings from a create reply; each is nullable but defaults to
 * empty.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName

data class CreateOptimumIdResponse(
    @SerializedName("id")
    val id: String? = "",
    @SerializedName("code")
    val code: String? = "",
    @SerializedName("message")
    val message: String? = "",
)
