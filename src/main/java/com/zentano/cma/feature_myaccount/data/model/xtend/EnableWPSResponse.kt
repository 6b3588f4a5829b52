/*
 * Response with nullable error code, description, request id, plus a Phstatus.
 */
package com.zentano.cma.feature_myaccount.data.model.xtend

data class EnableWPSResponse(
    val desc: String?,
    val error: Int?,
    val phstatus: Phstatus,
    val request_id: String?
)
