/*
 * Gson maps the JSON "name" key to a nullable name defaulting to null.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName

data class PaymentMethod(
    @SerializedName("name")
	val name: String? = null
)
