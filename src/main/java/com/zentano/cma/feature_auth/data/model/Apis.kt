/*
 * Holds per-endpoint settings that Gson maps from JSON, with one SsuAPiConfig for each of four
 * named keys.
 */
package com.zentano.cma.feature_auth.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the JSON leaves its entry null.
 */
data class Apis(
    @SerializedName("checkprov")
    val checkprov: SsuAPiConfig? = null,
    @SerializedName("fwstatus_postprov")
    val fwstatus_postprov: SsuAPiConfig? = null,
    @SerializedName("fwstatus_preprov")
    val fwstatus_preprov: SsuAPiConfig? = null,
    @SerializedName("startprov")
    val startprov: SsuAPiConfig? = null
)
