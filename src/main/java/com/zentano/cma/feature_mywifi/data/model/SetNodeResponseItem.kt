/*
 * Holds one node record whose twelve fields are all nullable and default to null, so any of them
 * may be absent.
 */
package com.zentano.cma.feature_mywifi.data.model

/**
 * updatedDate is typed Any?, so callers must check its runtime type before use.
 */
data class SetNodeResponseItem(
    val friendlyname: String? = null,
    val hostname: String? = null,
    val nodeType: String? = null,
    val profile: String? = null,
    val cmaCategory: String? = null,
    val cmaDevType: String? = null,
    val location: String? = null,
    val pid: Int? = null,
    val createdDate: String? = null,
    val gwid: String? = null,
    val updatedDate: Any? = null,
    val mac: String? = null
)
