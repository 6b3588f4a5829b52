/*
 * Gson request with parent and routingNumber: ValidateAccountNumRequest's fields without
 * bankAccountNumber.
 */
package com.zentano.cma.core.data.local.model.maui.create_auto_pay

import com.google.gson.annotations.SerializedName

data class ValidateRoutingNumRequest(
    @SerializedName("parent")
    val parent: String? = null,

    @SerializedName("routingNumber")
    val routingNumber: String? = null
)
