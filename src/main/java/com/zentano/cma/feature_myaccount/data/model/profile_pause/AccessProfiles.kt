package com.zentano.cma.feature_myaccount.data.model.profile_pause

import json.JsonField

/**
 * data starts as an empty list rather than null, unlike the other fields.
 */
data class AccessProfiles(
    @field:JsonField("data") var data: List<AccessProfileItem> = emptyList(),
    @field:JsonField("desc") var desc: String? = null
)
