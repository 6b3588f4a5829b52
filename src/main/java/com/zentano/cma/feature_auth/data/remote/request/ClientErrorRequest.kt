package com.zentano.cma.feature_auth.data.remote.request

import serialization.JsonField

data class ClientErrorRequest(
    @field:JsonField(value = "request")
    var clientErrorRequestBody: ClientErrorRequestBody? = null,
    @field:JsonField(value = "screen")
    var screen: String? = null,
    @field:JsonField(value = "section")
    var section: String? = null,
    @field:JsonField(value = "error")
    var clientErrorRequestError: ClientErrorRequestError? = null,
)
