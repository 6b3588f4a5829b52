/*
 * Holds the bill-pay account summary that Gson reads from JSON. Each property maps to the key
 * named in its @SerializedName. Nested amounts and statuses come as their own model types, while
 * dates and names stay plain strings.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; keys missing from the
 * JSON keep null, or false for isPastDue, the only non-null property.
 */
data class BillPayActivity(
    @SerializedName("ledgerDate")
    val ledgerDate: String? = null,
    @SerializedName("deauthStatus")
    val deauthStatus: DeauthStatus? = null,
    @SerializedName("pastDueAmount")
    val pastDueAmount: PastDueAmount? = null,
    @SerializedName("loadDate")
    val loadDate: String? = null,
    @SerializedName("recentPayments")
    val recentPayments: List<RecentPaymentsItem>? = null,
    @SerializedName("statementBalance")
    val statementBalance: StatementBalance? = null,
    @SerializedName("customerType")
    val customerType: String? = null,
    @SerializedName("nextStatementDate")
    val nextStatementDate: String? = null,
    @SerializedName("ppvInhibitStatus")
    val ppvInhibitStatus: PpvInhibitStatus? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("nextPaymentDueInfo")
    val nextPaymentDueInfo: NextPaymentDueInfo? = null,
    @SerializedName("billCycle")
    val billCycle: BillCycle? = null,
    @SerializedName("currentStatementDate")
    val currentStatementDate: String? = null,
    @SerializedName("isPastDue")
    val isPastDue: Boolean = false,
    @SerializedName("nextPayCapFailure")
    val nextPayCapFailure: Boolean? = null
)
