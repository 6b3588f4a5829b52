package com.zentano.cma.feature_myaccount.data.model.profile_pause

import json.JsonField

/**
 * The JSON key "profile" maps to accessProfileItem. Every field may be null.
 */
data class AccessProfileResponse(
    @field:JsonField("profile") val accessProfileItem: AccessProfileItem? = null,
    @field:JsonField("request_id") val requestId: String? = null,
    @field:JsonField("desc") val desc: String? = null
)
