package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * Keys here are snake_case; all three price parts default to null.
 */
data class PROMOFREQUENCYMONTHLY(

	@c_2("promo_savings")
	val promoSavings: PromoSavings? = null,
	@c_2("base_price")
	val basePrice: BasePrice? = null,
	@c_2("net_price")
	val netPrice: NetPrice? = null
)
