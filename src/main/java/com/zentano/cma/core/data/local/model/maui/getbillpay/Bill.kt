package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * Only name has no default, so it must always be given; every other field may be null. bill nests
 * another Bill, so each nested level also needs a name. billMessages may be null and may also hold
 * null entries.
 */
data class Bill(
    @c_2("bill")
    val bill: Bill? = null,
    @c_2("billing_period")
    val billingPeriod: BillBillingPeriod? = null,
    @c_2("savings_amount")
    val savingsAmount: SavingsAmount? = null,
    @c_2("external_system_account_number")
    val externalSystemAccountNumber: String? = null,
    @c_2("due_date")
    val dueDate: DueDate? = null,
    @c_2("external_system_bill_version")
    val externalSystemBillVersion: String? = null,
    @c_2("total_amount_due")
    val totalAmountDue: AmountDue? = null,
    @c_2("bill_messages")
    val billMessages: List<BillMessagesItem?>? = null,
    @c_2("payment_description")
    val paymentDescription: String? = null,
    @c_2("bill_detailed_item")
    val billDetailedItem: BillDetailedItem? = null,
    @c_2("name")
    val name: String,
    @c_2("amount_due")
    val amountDue: AmountDue? = null,
    @c_2("payment")
    val payment: Payment? = null,
    @c_2("customer_name")
    val customerName: String? = null,
    @c_2("billing_address_line1")
    val billingAddressLine1: String? = null,
    @c_2("billing_address_line2")
    val billingAddressLine2: String? = null,
    @c_2("unpaid_balance")
    val unpaidBalance: UnpaidBalance? = null
)
