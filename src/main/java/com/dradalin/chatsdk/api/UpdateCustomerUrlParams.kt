package com.dradalin.chatsdk.api

import json.JsonField

import com.google.gson.i_2

internal open class UpdateCustomerUrlParams(
    @JsonField("Context") val contextParam: String,
    @JsonField("CustomerInfo") val customerInfo: i_2,
    @JsonField("RegionCode") val regionCode: String = "US"
)
