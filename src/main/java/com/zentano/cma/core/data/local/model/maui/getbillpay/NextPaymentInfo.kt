/*
 * Gson model of the upcoming bill payment; every property is nullable with a null default, so keys
 * missing from the JSON stay null.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

/**
 * The nextPaymentInfo property has this same type, so the JSON may repeat the structure one level
 * down; the nickname key next_payment_nickname is snake_case while the others are camelCase.
 */
data class NextPaymentInfo (

	@SerializedName("nextPaymentInfo")
	val nextPaymentInfo: NextPaymentInfo? = null,
	@SerializedName("nextPaybillAmount")
	val nextPaybillAmount: NextPaybillAmount? = null,
	@SerializedName("next_payment_nickname")
	val nextPaymentNickname: String? = null,
	@SerializedName("defaultPaymentNickname")
	val defaultPaymentNickname: String? = null,
	@SerializedName("nextPaymentDueDays")
	val nextPaymentDueDays: Int? = null,
	@SerializedName("name")
	val name: String? = null,
	@SerializedName("nextPaymentDueDate")
	val nextPaymentDueDate: String? = null,
	@SerializedName("nextPaymentDate")
	val nextPaymentDate: String? = null,
	@SerializedName("totalAmountDue")
	val totalAmountDue: TotalAmountDue? = null
)
