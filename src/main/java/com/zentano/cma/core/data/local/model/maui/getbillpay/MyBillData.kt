/*
 * Holds one bill-payment snapshot that Gson fills from JSON using the key in each SerializedName,
 * plus a companion factory that builds a filled-in instance with sample values. Every constructor
 * parameter has a default, so Kotlin also emits a no-argument constructor, and keys missing from
 * the JSON keep those defaults. Each money value appears twice, as a Double and as preformatted
 * text, and nothing here keeps the two in step. The few var properties can be reassigned after
 * construction, while the rest change only through copy.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName
import java.time.LocalDate

/**
 * Key names do not always match property names: JSON "defaultCard" fills defaultPayMethod, and
 * "total_no_of_cards" fills totalNumberOfCards. A property can be renamed freely, but changing its
 * annotation string changes which key is read. Gson writes fields reflectively, so an explicit
 * JSON null can still reach a non-null property such as name. Because this is a data class,
 * reassigning a var such as calenderPage changes equals and hashCode. That matters if an instance
 * is held in a set or used as a map key. The selectedDate default calls LocalDate.now() on every
 * construction and yields the system-zone date as an ISO yyyy-MM-dd string.
 */
data class MyBillData(

    @SerializedName("name")
    val name: String = "",

    @SerializedName("defaultCard")
    val defaultPayMethod: DefaultPayMethod = DefaultPayMethod(),

    @SerializedName("due_type")
    val dueType: String? = null,

    @SerializedName("de_auth_type")
    val deAuthType: Boolean? = false,

    @SerializedName("auto_pay_Status")
    val autoPayStatus: Boolean? = false,

    @SerializedName("is_manual_blocked")
    val isManualBlocked: Boolean? = false,

    @SerializedName("due_date")
    val dueDate: String? = null,

    @SerializedName("current_statement_date")
    val currentStatementDate: String? = "",

    @SerializedName("statement_date")
    val statementDate: String? = "",

    @SerializedName("total_amount_due")
    val totalAmountDue: Double = 0.0,

    @SerializedName("total_amount_due_text")
    var totalAmountDueText: String = "$0.0",

    @SerializedName("scheduled_payment_amount_due")
    val scheduledPaymentAmountDue: Double = 0.0,

    @SerializedName("scheduled_payment_amount_due_text")
    var scheduledPaymentAmountDueText: String = "$0.0",

    @SerializedName("customer_name")
    val customerName: String? = null,

    @SerializedName("past_due_amount")
    val pastDueAmount: Double = 0.0,

    @SerializedName("past_due_amount_text")
    var pastDueAmountText: String = "$0.0",

    @SerializedName("deauth_state")
    val deAuthState: String? = null,

    @SerializedName("has_payment_method")
    val hasPaymentMethods: Boolean = false,

    @SerializedName("currency_code")
    val currencyCode: String = "USD",

    @SerializedName("is_payment_method_updated_from_choose_payment")
    var isPaymentMethodUpdatedFromChoosePaymentScreen: Boolean = false,

    @SerializedName("selectedCard")
    val selectedCard: DefaultPayMethod = DefaultPayMethod(),

    @SerializedName("entered_amount")
    val enteredAmount: Double = 0.0,

    @SerializedName("screen_name")
    val screenName: String = "make payment",

    @SerializedName("selected_date")
    val selectedDate: String = LocalDate.now().toString(),

    @SerializedName("total_no_of_cards")
    var totalNumberOfCards: Int = 0,

    @SerializedName("calender_page")
    var calenderPage: Int = 0,

    @SerializedName("hasDiscount")
    val hasDiscount: Boolean = false,

    @SerializedName("hasNewDiscount")
    val hasNewDiscount: String? = null,

    @SerializedName("discountType")
    val discountType: String? = null,

    @SerializedName("discountEligible")
    val discountEligible: Boolean = false,

    @SerializedName("apPbStatus")
    val apPbStatus: String = "NO_AP_NO_PB",

    @SerializedName("promoDismissalActive")
    val promoDismissalActive: Boolean = false,

    @SerializedName("hasPayMethodsOtherThanAutoPay")
    val hasPayMethodsOtherThanAutoPay: Boolean = false,
) {
    // The companion lets the factory be called on the class itself, as
    // MyBillData.createFakeMyBillData(), without an existing instance.
    companion object {
        /**
         * Every argument is optional, so a caller overrides only the fields a case needs, and the
         * rest take sample values. For example, passing only totalAmountDue = 0.0 leaves
         * totalAmountDueText at "$125.50", so set both together. Default expressions run on each
         * call, so each call gets fresh DefaultPayMethod objects and a selectedDate for the day of
         * the call. hasNewDiscount and discountType are not parameters here.
         */
        fun createFakeMyBillData(
            name: String = "My Bill",
            defaultPayMethod: DefaultPayMethod = DefaultPayMethod.createFakeDefaultPayMethod(),
            dueType: String? = "Current",
            deAuthType: Boolean? = false,
            autoPayStatus: Boolean? = true,
            isManualBlocked: Boolean? = false,
            dueDate: String? = "2024-03-15",
            currentStatementDate: String? = "2024-02-15",
            statementDate: String? = "2024-02-28",
            totalAmountDue: Double = 125.50,
            totalAmountDueText: String = "$125.50",
            scheduledPaymentAmountDue: Double = 50.0,
            scheduledPaymentAmountDueText: String = "$50.00",
            customerName: String? = "John Doe",
            pastDueAmount: Double = 0.0,
            pastDueAmountText: String = "$0.0",
            deAuthState: String? = "Active",
            hasPaymentMethods: Boolean = true,
            currencyCode: String = "USD",
            isPaymentMethodUpdatedFromChoosePaymentScreen: Boolean = false,
            selectedCard: DefaultPayMethod = DefaultPayMethod.createFakeDefaultPayMethod(cardType = "MasterCard"),
            enteredAmount: Double = 100.0,
            screenName: String = "make payment",
            selectedDate: String = LocalDate.now().toString(),
            totalNumberOfCards: Int = 2,
            calenderPage: Int = 1,
            hasDiscount: Boolean = true,
            discountEligible: Boolean = true,
            apPbStatus: String = "NO_AP_NO_PB",
            promoDismissalActive: Boolean = false,
            hasPayMethodsOtherThanAutoPay: Boolean = true
        ): MyBillData {
            // Every argument is passed by name. Because the factory has no parameters for
            // hasNewDiscount and discountType, those two fields fall back to the constructor
            // default of null.
            return MyBillData(
                name = name,
                defaultPayMethod = defaultPayMethod,
                dueType = dueType,
                deAuthType = deAuthType,
                autoPayStatus = autoPayStatus,
                isManualBlocked = isManualBlocked,
                dueDate = dueDate,
                currentStatementDate = currentStatementDate,
                statementDate = statementDate,
                totalAmountDue = totalAmountDue,
                totalAmountDueText = totalAmountDueText,
                scheduledPaymentAmountDue = scheduledPaymentAmountDue,
                scheduledPaymentAmountDueText = scheduledPaymentAmountDueText,
                customerName = customerName,
                pastDueAmount = pastDueAmount,
                pastDueAmountText = pastDueAmountText,
                deAuthState = deAuthState,
                hasPaymentMethods = hasPaymentMethods,
                currencyCode = currencyCode,
                isPaymentMethodUpdatedFromChoosePaymentScreen = isPaymentMethodUpdatedFromChoosePaymentScreen,
                selectedCard = selectedCard,
                enteredAmount = enteredAmount,
                screenName = screenName,
                selectedDate = selectedDate,
                totalNumberOfCards = totalNumberOfCards,
                calenderPage = calenderPage,
                hasDiscount = hasDiscount,
                discountEligible = discountEligible,
                apPbStatus = apPbStatus,
                promoDismissalActive = promoDismissalActive,
                hasPayMethodsOtherThanAutoPay = hasPayMethodsOtherThanAutoPay
            )
        }
    }
}
