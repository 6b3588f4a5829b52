package com.zentano.cma.feature_myaccount.data.model.profile_pause

import serialization.JsonField

/**
 * Every field is nullable with a null default, so callers must handle any key being absent.
 */
data class RestrictionRulesItem(
    @field:JsonField("days") var days: List<String>? = null,
    @field:JsonField("description") var description: String? = null,
    @field:JsonField("startTime") var startTime: String? = null,
    @field:JsonField("endTime") var endTime: String? = null,
    @field:JsonField("id") var id: String? = null,
    @field:JsonField("type") var type: String? = null,
    @field:JsonField("enabled") var enabled: Boolean? = null,
)
