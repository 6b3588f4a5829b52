package com.zentano.cma.core.data.local.model.maui.listbillpay

/**
 * Unlike its sibling models, this field has no SerializedName annotation.
 */
data class Dmca(
    val any: String? = null
)
