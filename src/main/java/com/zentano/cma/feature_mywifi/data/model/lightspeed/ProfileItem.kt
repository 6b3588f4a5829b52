/*
 * Gson-bound profile record with id, name, avatar, master flag and dates, every field nullable and
 * defaulting to zero, false or empty.
 */
package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.annotations.SerializedName

/**
 * Only avatarId is mutable; the other fields are fixed once parsed.
 */
data class ProfileItem(
    @SerializedName("avatar_id") var avatarId: Int? = 0,
    @SerializedName("created_date") val createdDate: String? = "",
    @SerializedName("master_bit") val masterBit: Boolean? = false,
    @SerializedName("pid") val pid: Int? = 0,
    @SerializedName("profile") val profile: String? = "",
    @SerializedName("updated_date") val updatedDate: String? = ""
)
