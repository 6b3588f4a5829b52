package com.zentano.cma.core.data.local.model.maui.getbillpay

/**
 * Unlike sibling classes, its only field carries no @SerializedName tag and defaults to null.
 */
data class BillStartTime (
	val any: String? = null
)
