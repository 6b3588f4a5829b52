/*
 * Holds one schedule date, its name and its slots, in a form both Gson and kotlinx.serialization
 * can map.
 */
package com.zentano.cma.feature_appoinment.domain.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null; only name can be reassigned after creation.
 */
@Serializable
data class DatesItem(

    @SerializedName("datesId")
    val datesId: Int? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("date")
    val date: String? = null,

    @SerializedName("slots")
    val slots: List<SlotsItem>? = null
)
