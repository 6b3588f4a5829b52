package com.zentano.cma.core.data.local.model.maui.create_payment_method

import V6.c_2

/**
 * A flat class mixing address and card fields. The number appears only as maskedCreditCardNumber,
 * and expiryDate remains unparsed text.
 */
data class PayMethodCardDetails (
    @field:c_2("addressLine1") val addressLine1: String? = null,
    @field:c_2("addressLine2") val addressLine2: String? = null,
    @field:c_2("city") val city: String? = null,
    @field:c_2("state") val state: String? = null,
    @field:c_2("zip") val zip: String? = null,
    @field:c_2("maskedCreditCardNumber") val maskedCreditCardNumber: String? = null,
    @field:c_2("methodType") val methodType: String? = null,
    @field:c_2("expiryDate") val expiryDate: String? = null,
    @field:c_2("cardType") val cardType: String? = null,
    @field:c_2("nameOnCard") val nameOnCard: String? = null
)
