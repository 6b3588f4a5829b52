package com.zentano.cma.feature_auth.data.remote.request

import serialization.JsonField

/**
 * All fields are strings, including the timestamp. The caller chooses its format.
 */
data class ClientErrorRequestBody(
    @field:JsonField(value = "id")
    var id: String? = null,
    @field:JsonField(value = "body")
    var body: String? = null,
    @field:JsonField(value = "url")
    var url: String? = null,
    @field:JsonField(value = "timestamp")
    var timestamp: String? = null,
)
