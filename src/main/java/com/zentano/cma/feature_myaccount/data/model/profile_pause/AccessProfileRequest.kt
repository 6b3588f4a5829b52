/*
 * Carries the same eight profile keys as AccessProfileItem, for sending to the server. Its pid is
 * nullable here, so an unset pid stays null instead of defaulting to 0 as it does in
 * AccessProfileItem.
 */
package com.zentano.cma.feature_myaccount.data.model.profile_pause

import com.google.gson.annotations.SerializedName

data class AccessProfileRequest(
    @field:SerializedName("icon") var icon: String? = null,
    @field:SerializedName("pid") var pid: Int? = null,
    @field:SerializedName("clients") var clients: List<String>? = null,
    @field:SerializedName("type") var type: String? = null,
    @field:SerializedName("restrictionRules") var restrictionRules: List<RestrictionRulesItem>? = null,
    @field:SerializedName("entity") var entity: String? = null,
    @field:SerializedName("id") var id: String? = null,
    @field:SerializedName("householdId") var householdId: String? = null
)
