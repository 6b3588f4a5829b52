package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * The nextPaymentInfo field has this same type, so nesting can repeat; every field defaults to
 * null when not given.
 */
data class NextPaymentInfo (

	@c_2("nextPaymentInfo")
	val nextPaymentInfo: NextPaymentInfo? = null,
	@c_2("nextPaybillAmount")
	val nextPaybillAmount: NextPaybillAmount? = null,
	@c_2("next_payment_nickname")
	val nextPaymentNickname: String? = null,
	@c_2("defaultPaymentNickname")
	val defaultPaymentNickname: String? = null,
	@c_2("nextPaymentDueDays")
	val nextPaymentDueDays: Int? = null,
	@c_2("name")
	val name: String? = null,
	@c_2("nextPaymentDueDate")
	val nextPaymentDueDate: String? = null,
	@c_2("nextPaymentDate")
	val nextPaymentDate: String? = null,
	@c_2("totalAmountDue")
	val totalAmountDue: TotalAmountDue? = null
)
