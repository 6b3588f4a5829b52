/*
 * Carries a status code with its message and message code; all three are required.
 */
package com.zentano.cma.feature_myaccount.data.model.xtend

data class Phstatus (
    val code: Int,
    val message: String,
    val messageCode: String
)
