/*
 * Holds a required display name and an optional avatar string.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName

data class Profile(
    @field:SerializedName("avatar")
    val avatar: String? = null,

    @field:SerializedName("displayName")
    val displayName: String
)
