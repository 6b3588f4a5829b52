/*
 * Mutable state for editing a legacy autopay, pairing Boolean selection flags with string values;
 * defaults select the default pay day and max-or-cap amount.
 */
package com.zentano.cma.feature_billpay.data.model

data class EditAutoPayLegacyState(
    var isLegacyCustomer: Boolean = false,
    var payDaysInAdvanced: String = "",
    var payDayOfMonthTextDisplay: String = "",
    var payDayOfMonth: String = "",
    var capAmount: String = "",
    var isDefaultPayDaySelected: Boolean = true,
    var isPaymentDueDateSelected: Boolean = false,
    var isMaxOrCapAmountSelected: Boolean = true,
    var isStatementBalanceAmountSelected: Boolean = false,
    var showMaxOrCapAmount: Boolean = false
)
