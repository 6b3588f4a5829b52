package com.zentano.cma.feature_mywifi.data.model.livetopology

import com.google.gson.annotations.SerializedName
import com.zentano.cma.feature_mywifi.data.model.Phstatus

/**
 * error defaults to 0 while the lists default to null. requestId is the only var, so it can be
 * reassigned after construction.
 */
data class LiveTopologyResponse(
    @SerializedName("extender_status")
    val extenderStatus: ExtenderStatus? = null,
    @SerializedName("links")
    val links: List<Link>? = null,
    @SerializedName("nodes")
    val nodes: List<Node>? = null,
    @SerializedName("rec_disconn")
    val recDisconnList: List<NodeDisconn>? = null,
    @SerializedName("error")
    val error: Int? = 0,
    @SerializedName("desc")
    val desc: String? = null,
    @SerializedName("request_id")
    var requestId: String? = null,
    @SerializedName("phstatus")
    val phstatus: Phstatus? = null
)
