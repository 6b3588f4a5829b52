package com.zentano.cma.feature_ssu.data.remote.response

import json.JsonField

/**
 * Fields default to empty strings rather than null, yet the types still allow null.
 */
data class CreateOptimumIdResponse(
    @JsonField("id")
    val id: String? = "",
    @JsonField("code")
    val code: String? = "",
    @JsonField("message")
    val message: String? = "",
)
