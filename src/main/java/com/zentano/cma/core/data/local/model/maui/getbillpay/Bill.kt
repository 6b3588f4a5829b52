/*
 * Describes one bill as Gson reads it from JSON, with each property bound to its snake_case key by
 * @SerializedName. Amounts, dates, messages and payment come back as their own nested types, and a
 * bill can hold another Bill under the bill key.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

/**
 * Only name lacks a default, so Kotlin callers must always pass it, while every other property may
 * stay null.
 */
data class Bill(
    @SerializedName("bill")
    val bill: Bill? = null,
    @SerializedName("billing_period")
    val billingPeriod: BillBillingPeriod? = null,
    @SerializedName("savings_amount")
    val savingsAmount: SavingsAmount? = null,
    @SerializedName("external_system_account_number")
    val externalSystemAccountNumber: String? = null,
    @SerializedName("due_date")
    val dueDate: DueDate? = null,
    @SerializedName("external_system_bill_version")
    val externalSystemBillVersion: String? = null,
    @SerializedName("total_amount_due")
    val totalAmountDue: AmountDue? = null,
    @SerializedName("bill_messages")
    val billMessages: List<BillMessagesItem?>? = null,
    @SerializedName("payment_description")
    val paymentDescription: String? = null,
    @SerializedName("bill_detailed_item")
    val billDetailedItem: BillDetailedItem? = null,
    @SerializedName("name")
    val name: String,
    @SerializedName("amount_due")
    val amountDue: AmountDue? = null,
    @SerializedName("payment")
    val payment: Payment? = null,
    @SerializedName("customer_name")
    val customerName: String? = null,
    @SerializedName("billing_address_line1")
    val billingAddressLine1: String? = null,
    @SerializedName("billing_address_line2")
    val billingAddressLine2: String? = null,
    @SerializedName("unpaid_balance")
    val unpaidBalance: UnpaidBalance? = null
)
