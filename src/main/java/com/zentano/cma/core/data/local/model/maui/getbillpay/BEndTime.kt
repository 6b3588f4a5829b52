/*
 * Wraps a single nullable string field that has no Gson name annotation.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

data class BEndTime(
    val any: String? = null
)
