package com.zentano.cma.feature_mywifi.data.model.livetopology

import V6.c_2
import com.zentano.cma.feature_mywifi.data.model.Phstatus

/**
 * error defaults to 0 while the lists default to null. requestId is the only var, so it can be
 * reassigned after construction.
 */
data class LiveTopologyResponse(
    @c_2("extender_status")
    val extenderStatus: ExtenderStatus? = null,
    @c_2("links")
    val links: List<Link>? = null,
    @c_2("nodes")
    val nodes: List<Node>? = null,
    @c_2("rec_disconn")
    val recDisconnList: List<NodeDisconn>? = null,
    @c_2("error")
    val error: Int? = 0,
    @c_2("desc")
    val desc: String? = null,
    @c_2("request_id")
    var requestId: String? = null,
    @c_2("phstatus")
    val phstatus: Phstatus? = null
)
