package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

/**
 * scheduledAutoAmount reuses the CapAmount type. termsConditions is nullable but defaults to
 * false. payDayOfMonth and payDaysInAdvanced are kept as strings, so callers must parse them.
 */
data class AutoPay(
    @SerializedName("enrolledOn")
    val enrolledOn: EnrolledOn? = null,
    @SerializedName("capAmount")
    val capAmount: CapAmount? = null,
    @SerializedName("scheduledAutoAmount")
    val scheduledAutoAmount: CapAmount? = null,
    @SerializedName("fixAmount")
    val fixAmount: FixAmount? = null,
    @SerializedName("payMethod")
    val payMethod: PayMethod? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("termsConditions")
    val termsConditions: Boolean? = false,
    @SerializedName("emailAddress")
    val emailAddress: String? = null,
    @SerializedName("payDayOfMonth")
    val payDayOfMonth: String? = null,
    @SerializedName("payDaysInAdvanced")
    val payDaysInAdvanced: String? = null
)

/**
 * A legacy AutoPay: any one of pay day of month, days in advance, cap currency or fixed currency is non-empty; a
 * null AutoPay or all four empty is not.
 */
fun AutoPay?.isLegacy(): Boolean = !(this?.payDayOfMonth.isNullOrEmpty()
        && this?.payDaysInAdvanced.isNullOrEmpty()
        && this?.capAmount?.currencyCode.isNullOrEmpty()
        && this?.fixAmount?.currencyCode.isNullOrEmpty())
