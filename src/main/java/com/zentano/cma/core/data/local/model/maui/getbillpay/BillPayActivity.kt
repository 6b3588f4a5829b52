package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * Every field defaults to null except isPastDue, which defaults to false, so an absent flag reads
 * as not past due. nextPayCapFailure stays nullable, keeping absent distinct from false. Dates
 * stay raw strings.
 */
data class BillPayActivity(
    @c_2("ledgerDate")
    val ledgerDate: String? = null,
    @c_2("deauthStatus")
    val deauthStatus: DeauthStatus? = null,
    @c_2("pastDueAmount")
    val pastDueAmount: PastDueAmount? = null,
    @c_2("loadDate")
    val loadDate: String? = null,
    @c_2("recentPayments")
    val recentPayments: List<RecentPaymentsItem>? = null,
    @c_2("statementBalance")
    val statementBalance: StatementBalance? = null,
    @c_2("customerType")
    val customerType: String? = null,
    @c_2("nextStatementDate")
    val nextStatementDate: String? = null,
    @c_2("ppvInhibitStatus")
    val ppvInhibitStatus: PpvInhibitStatus? = null,
    @c_2("name")
    val name: String? = null,
    @c_2("nextPaymentDueInfo")
    val nextPaymentDueInfo: NextPaymentDueInfo? = null,
    @c_2("billCycle")
    val billCycle: BillCycle? = null,
    @c_2("currentStatementDate")
    val currentStatementDate: String? = null,
    @c_2("isPastDue")
    val isPastDue: Boolean = false,
    @c_2("nextPayCapFailure")
    val nextPayCapFailure: Boolean? = null
)
