/*
 * Holds a bank account's holder name, masked account number, account type and routing number, each
 * read from or written to the JSON key named in its annotation.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a partial instance can be built.
 */
data class BankPayMethodDetails(
    @SerializedName("nameOnAccount")
    val nameOnAccount: String? = null,

    @SerializedName("maskedBankAccountNumber")
    val maskedBankAccountNumber: String? = null,

    @SerializedName("accountType")
    val accountType: String? = null,

    @SerializedName("routingNumber")
    val routingNumber: String? = null
)
