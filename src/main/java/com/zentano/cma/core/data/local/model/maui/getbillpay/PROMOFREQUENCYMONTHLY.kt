/*
 * Gson model pairing a promotion's savings with its base and net price, all nullable.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class PROMOFREQUENCYMONTHLY(

	@SerializedName("promo_savings")
	val promoSavings: PromoSavings? = null,
	@SerializedName("base_price")
	val basePrice: BasePrice? = null,
	@SerializedName("net_price")
	val netPrice: NetPrice? = null
)
