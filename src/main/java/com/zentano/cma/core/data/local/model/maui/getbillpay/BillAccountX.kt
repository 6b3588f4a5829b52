/*
 * Maps a bill account's JSON to Kotlin properties through Gson @SerializedName keys, so a renamed
 * property still reads its JSON key; for example, the key payMethods fills the property
 * paymethods.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

/**
 * When built in code, only name must be passed: the indicator booleans default to false and every
 * other field to null.
 */
data class BillAccountX(
    @SerializedName("defaultPayMethod")
    val defaultPayMethod: BillDefaultPayMethod? = null,

    @SerializedName("payMethods")
    val paymethods: List<PayMethod>? = null,

    @SerializedName("externalSystemAccountNumber")
    val externalSystemAccountNumber: String? = null,

    @SerializedName("billCommunicationPreferences")
    val billCommunicationPreferences: BillCommunicationPreferences? = null,

    @SerializedName("name")
    val name: String,

    @SerializedName("autoPay")
    val autoPay: AutoPay? = null,

    @SerializedName("classCodeIndicator")
    val classCodeIndicator: Boolean = false,

    @SerializedName("manualBlockIndicator")
    val manualBlockIndicator: Boolean = false,

    @SerializedName("hasDiscount")
    val hasDiscount: Boolean = false,

    @SerializedName("discountType")
    val discountType: String? = null,

    @SerializedName("discountEligible")
    val discountEligible: Boolean = false
)
