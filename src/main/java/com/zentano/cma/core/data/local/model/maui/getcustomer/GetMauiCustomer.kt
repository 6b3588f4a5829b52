/*
 * Top-level Gson model whose optional customer field holds the parsed Customer.
 */
package com.zentano.cma.core.data.local.model.maui.getcustomer

import com.google.gson.annotations.SerializedName

data class GetMauiCustomer(
    @SerializedName("customer")
    val customer: Customer? = null
)
