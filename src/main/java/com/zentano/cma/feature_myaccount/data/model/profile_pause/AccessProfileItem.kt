package com.zentano.cma.feature_myaccount.data.model.profile_pause

import json.JsonField

/**
 * pid defaults to 0, not null, so a missing pid reads the same as a real pid of 0.
 */
data class AccessProfileItem(
    @field:JsonField("clients") var clients: List<String>? = null,
    @field:JsonField("householdId") var householdId: String? = null,
    @field:JsonField("icon") var icon: String? = null,
    @field:JsonField("pid") var pid: Int = 0,
    @field:JsonField("id") var id: String? = null,
    @field:JsonField("type") var type: String? = null,
    @field:JsonField("restrictionRules") var restrictionRules: List<RestrictionRulesItem>? = null,
    @field:JsonField("entity") var entity: String? = null
)
