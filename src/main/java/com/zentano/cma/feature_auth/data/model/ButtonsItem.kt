/*
 * Describes one button that Gson maps from JSON: its text, deeplink, primary flag and display
 * order.
 */
package com.zentano.cma.feature_auth.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so absent keys stay null.
 */
data class ButtonsItem(
    @SerializedName("isPrimary")
    val isPrimary: Boolean? = null,
    @SerializedName("deeplink")
    val deeplink: String? = null,
    @SerializedName("displayOrder")
    val displayOrder: Int? = null,
    @SerializedName("text")
val text: String? = null,
)
