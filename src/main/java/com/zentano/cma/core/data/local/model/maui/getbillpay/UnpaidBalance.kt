package com.zentano.cma.core.data.local.model.maui.getbillpay

/**
 * Unlike its sibling models, this field carries no SerializedName key annotation.
 */
data class UnpaidBalance(
		val any: String? = null
)
