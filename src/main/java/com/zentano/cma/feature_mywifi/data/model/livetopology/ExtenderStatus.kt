/*
 * Gson model of an extender status block: an optional list of extender nodes plus on-account and
 * online counts.
 */
package com.zentano.cma.feature_mywifi.data.model.livetopology

import com.google.gson.annotations.SerializedName

data class ExtenderStatus(
    @SerializedName("nodes")
    val nodes: List<NodeEx>? = null,
    @SerializedName("on_account")
    val onAccount: Int? = 0,
    @SerializedName("online")
    val online: Int? = 0
)
