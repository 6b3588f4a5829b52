/*
 * Gson-mapped reply to a profile pause request, carrying its devices and paused flag plus the
 * error code and description.
 */
package com.zentano.cma.feature_mywifi.data.model.internetpause

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.remote.GenericErrorResponse

/**
 * desc and error have no defaults, so Kotlin code building this class must always pass both.
 */
data class ProfilePauseResponse(
    @SerializedName("devices")
    val devices: List<DevicesItem> = emptyList(),
    @SerializedName("isProfilePaused")
    val isProfilePaused: Boolean = false,
    @SerializedName("request_id")
    val requestId: String = "",
    @SerializedName("desc")
    val desc: String,
    @SerializedName("error")
    val error: Int
) : GenericErrorResponse()
