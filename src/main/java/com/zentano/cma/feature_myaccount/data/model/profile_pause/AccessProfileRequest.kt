package com.zentano.cma.feature_myaccount.data.model.profile_pause

import json.JsonField

/**
 * Unlike AccessProfileItem, pid here is nullable, so a request with no pid set keeps null instead
 * of 0.
 */
data class AccessProfileRequest(
    @field:JsonField("icon") var icon: String? = null,
    @field:JsonField("pid") var pid: Int? = null,
    @field:JsonField("clients") var clients: List<String>? = null,
    @field:JsonField("type") var type: String? = null,
    @field:JsonField("restrictionRules") var restrictionRules: List<RestrictionRulesItem>? = null,
    @field:JsonField("entity") var entity: String? = null,
    @field:JsonField("id") var id: String? = null,
    @field:JsonField("householdId") var householdId: String? = null
)
