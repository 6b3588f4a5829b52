/*
 * Models one payment-history record read from JSON and derives two results from it.
 * getPaymentFailureInfo combines the record with MyBillData into a PaymentFailureInfo, turning
 * missing values into empty strings and passing the error code through ErrorHandler. showMoreInfo
 * uses the posting type, the immediate flag and the update date to decide whether extra detail
 * applies.
 */
package com.zentano.cma.core.data.local.model.maui.payment_history

import app.billpay.util.BillPayFormatter
import billpay.PaymentFailureInfo
import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentAmount
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.ErrorHandler
import java.util.Locale

/**
 * Only name has no default. billMonth, paymentUpdateDate, paymentErrorCode, paymentPosted and
 * isImmediate are var, so they can be changed after parsing.
 */
data class PaymentHistoryItem constructor(
    @SerializedName("name") val name: String,
    @SerializedName("billMonth") var billMonth: String? = null,
    @SerializedName("payMethod") val payMethod: PayMethod? = null,
    @SerializedName("paymentDate") val paymentDate: String? = null,
    @SerializedName("paymentUpdateDate") var paymentUpdateDate: String? = null,
    @SerializedName("paymentErrorCode") var paymentErrorCode: String? = null,
    @SerializedName("paymentErrorDescription") val paymentErrorDescription: String? = null,
    @SerializedName("paymentPosted") var paymentPosted: String? = null,
    @SerializedName("paymentAmount") val paymentAmount: PaymentAmount?= null,
    @SerializedName("paymentStatus") val paymentStatus: String? = null,
    @SerializedName("paymentConfirmationNumber") val paymentConfirmationNumber: String? = null,
    @SerializedName("isImmediate") var isImmediate: Boolean = true,
)

/**
 * Always marked as a scheduled payment from the payment history; missing date, expiry and last-four values become empty
 * strings.
 */
fun PaymentHistoryItem.getPaymentFailureInfo(myBillData: MyBillData): PaymentFailureInfo {
    /**
     * Positional arguments fill the leading parameters in order. The bank flag is true whenever a
     * bank EFT method exists, even if a card is also present. The amount is formatted with the US
     * locale, so 12.5 becomes $12.50 and never uses a comma as the decimal separator.
     */
    return PaymentFailureInfo(
        payMethod?.name?.let { BillPayFormatter.getNameAfterSlash(it) },
        // last four characters of the bank account, else of the card
        payMethod?.bankEftPayMethod?.maskedBankAccountNumber?.takeLast(4)
            ?: payMethod?.creditCardPayMethod?.maskedCreditCardNumber?.takeLast(4)
            ?: "",
        paymentAmount?.amount?.let { "$" + String.format(Locale.US, "%.2f", it.toDouble()) } ?: "",
        paymentUpdateDate ?: "",
        payMethod?.creditCardPayMethod?.expiryDate ?: "",
        ErrorHandler.mapPaymentErrorCode(paymentErrorCode),
        payMethod?.bankEftPayMethod != null,
        myBillData.hasPaymentMethods,
        myBillData.dueType == "NO_PAYMENT_DUE",
        totalNumOfSavedCards = myBillData.totalNumberOfCards,
        paymentType = ErrorHandler.PaymentType.SCHEDULE_PAYMENT,
        selectedDate = paymentDate ?: "",
        autoPayFailure = (paymentPosted == "PAYMENT_POSTED_AUTO_PAYMENT"),
        isFromPaymentHistory = true,
    )
}

fun PaymentHistoryItem.showMoreInfo(): Boolean {
    // This is false when paymentUpdateDate is null. Otherwise it is true only if the DateNTimeUtil
    // day count is at most 30, so 30 passes and 31 fails.
    val showMoreInfo = paymentUpdateDate?.let { DateNTimeUtil.getNumberOfDaysBetweenDates(it) <= 30 } ?: false
    // Auto-posted and non-immediate payments both use the 30-day check. An immediate payment that
    // was not auto-posted always returns false.
    return if (paymentPosted == "PAYMENT_POSTED_AUTO_PAYMENT")
        showMoreInfo
    else if (!isImmediate) showMoreInfo
    else false
}
