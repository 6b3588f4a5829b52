/*
 * Gson writes avatarId under the key avatar_id; pid is nullable here, unlike in
 * SetNodeRequestItem.
 */
package com.zentano.cma.feature_mywifi.data.remote.request

import com.google.gson.annotations.SerializedName

data class SetProfileRequest(
    @SerializedName("avatar_id")
    val avatarId: String,

    val profile: String,

    val pid: Int?
)
