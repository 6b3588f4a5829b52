package com.zentano.cma.feature_mywifi.data.model

import json.JsonField

/**
 * Both fields are nullable and default to null, so an empty instance is valid.
 */
data class ForceUpgradeError(
    @JsonField("code")
    var code: String? = null,
    @JsonField("message")
    var message: String? = null
)
