/*
 * Gson model nesting an optional individual record inside a customer.
 */
package com.zentano.cma.core.data.local.model.maui.getcustomer

import com.google.gson.annotations.SerializedName

data class Customer(
    @SerializedName("individual")
    val individual: Individual? = null
)
