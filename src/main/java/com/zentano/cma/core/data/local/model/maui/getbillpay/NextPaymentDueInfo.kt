/*
 * Gson-mapped details of an upcoming payment: two dates kept as raw strings, a count of days, a
 * payment nickname and name, and nested TotalAmountDue and NextPaybillAmount objects. Every field
 * is nullable, so any key absent from the JSON stays null.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class NextPaymentDueInfo(

    @SerializedName("nextPaymentDate")
    val nextPaymentDate: String? = null,

    @SerializedName("defaultPaymentNickname")
    val defaultPaymentNickname: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("totalAmountDue")
    val totalAmountDue: TotalAmountDue? = null,

    @SerializedName("nextPaymentDueDays")
    val nextPaymentDueDays: Int? = null,

    @SerializedName("nextPaymentDueDate")
    val nextPaymentDueDate: String? = null,

    @SerializedName("nextPaybillAmount")
    val nextPaybillAmount: NextPaybillAmount? = null
)
