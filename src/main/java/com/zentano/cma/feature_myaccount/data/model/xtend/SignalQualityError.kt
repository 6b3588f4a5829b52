/*
 * Pairs two integer error values that default to zero; only errorCode can be reassigned.
 */
package com.zentano.cma.feature_myaccount.data.model.xtend

data class SignalQualityError(
    var errorCode : Int = 0,
    val error : Int = 0
)
