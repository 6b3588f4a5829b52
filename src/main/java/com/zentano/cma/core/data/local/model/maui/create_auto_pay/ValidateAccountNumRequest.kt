/*
 * Gson request carrying parent, routingNumber and bankAccountNumber; each field is nullable and
 * defaults to null.
 */
package com.zentano.cma.core.data.local.model.maui.create_auto_pay

import com.google.gson.annotations.SerializedName

data class ValidateAccountNumRequest(
    @SerializedName("parent")
    val parent: String? = null,

    @SerializedName("routingNumber")
    val routingNumber: String? = null,

    @SerializedName("bankAccountNumber")
    val bankAccountNumber: String? = null
)
