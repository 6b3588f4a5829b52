package com.zentano.cma.core.data.local.model.maui.getbillpay

/**
 * Unlike sibling classes, its only field carries no c_2 tag and defaults to null.
 */
data class BillStartTime (
	val any: String? = null
)
