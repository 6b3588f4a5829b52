/*
 * Holds one access profile as Gson reads it from JSON, with each field bound to its JSON key by
 * SerializedName. It appears in the data list of AccessProfiles and as the profile of
 * AccessProfileResponse.
 */
package com.zentano.cma.feature_myaccount.data.model.profile_pause

import com.google.gson.annotations.SerializedName

data class AccessProfileItem(
    @field:SerializedName("clients") var clients: List<String>? = null,
    @field:SerializedName("householdId") var householdId: String? = null,
    @field:SerializedName("icon") var icon: String? = null,
    @field:SerializedName("pid") var pid: Int = 0,
    @field:SerializedName("id") var id: String? = null,
    @field:SerializedName("type") var type: String? = null,
    @field:SerializedName("restrictionRules") var restrictionRules: List<RestrictionRulesItem>? = null,
    @field:SerializedName("entity") var entity: String? = null
)
