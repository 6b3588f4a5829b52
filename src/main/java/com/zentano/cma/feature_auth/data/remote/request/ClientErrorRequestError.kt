package com.zentano.cma.feature_auth.data.remote.request

import serialization.JsonField

/**
 * Nullable with null defaults. The raw server response is kept as text in response.
 */
data class ClientErrorRequestError(
    @field:JsonField(value = "code")
    var code: String? = null,
    @field:JsonField(value = "uimessage")
    var uimessage: String? = null,
    @field:JsonField(value = "timestamp")
    var timestamp: String? = null,
    @field:JsonField(value = "response")
    var response: String? = null,
)
