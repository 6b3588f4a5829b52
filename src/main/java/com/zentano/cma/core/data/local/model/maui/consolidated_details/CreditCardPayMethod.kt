package com.zentano.cma.core.data.local.model.maui.consolidated_details

import V6.c_2

/**
 * All fields default to null except isServiceAddress, which defaults to false; expiryDate stays a
 * String, not a parsed date.
 */
data class CreditCardPayMethod(
    @c_2("expiryDate")
    val expiryDate: String? = null,
    @c_2("zip")
    val zip: String? = null,
    @c_2("methodType")
    val methodType: String? = null,
    @c_2("nameOnCard")
    val nameOnCard: String? = null,
    @c_2("city")
    val city: String? = null,
    @c_2("cardType")
    val cardType: String? = null,
    @c_2("addressLine1")
    val addressLine1: String? = null,
    @c_2("addressLine2")
    val addressLine2: String? = null,
    @c_2("state")
    val state: String? = null,
    @c_2("maskedCreditCardNumber")
    val maskedCreditCardNumber: String? = null,
    @c_2("isServiceAddress")
    val isServiceAddress: Boolean = false
)
