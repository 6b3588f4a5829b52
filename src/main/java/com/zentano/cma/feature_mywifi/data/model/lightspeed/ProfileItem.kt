package com.zentano.cma.feature_mywifi.data.model.lightspeed

import V6.c_2

/**
 * Every field is nullable; only avatarId is var, so it alone can change after construction.
 */
data class ProfileItem(
    @c_2("avatar_id") var avatarId: Int? = 0,
    @c_2("created_date") val createdDate: String? = "",
    @c_2("master_bit") val masterBit: Boolean? = false,
    @c_2("pid") val pid: Int? = 0,
    @c_2("profile") val profile: String? = "",
    @c_2("updated_date") val updatedDate: String? = ""
)
