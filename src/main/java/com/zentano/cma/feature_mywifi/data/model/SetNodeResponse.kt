/*
 * Response holding optional result items, an error number and a description, all nullable.
 */
package com.zentano.cma.feature_mywifi.data.model

/**
 * Every field defaults to null; only requestId is var and can be reassigned after construction.
 */
data class SetNodeResponse(
    val data: List<SetNodeResponseItem>? = null,
    val error: Int? = null,
    val desc: String? = null,
    var requestId: String? = null
)
