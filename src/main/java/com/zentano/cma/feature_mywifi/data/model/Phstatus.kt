/*
 * Status value pairing a numeric code with a message and a separate message code.
 */
package com.zentano.cma.feature_mywifi.data.model

data class Phstatus(
    val code: Int,
    val message: String ,
    val messageCode: String
)
