package com.zentano.cma.core.data.local.model.maui.payment_history

import app.billpay.util.BillPayFormatter
import billpay.PaymentFailureInfo
import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.ErrorHandler
import java.util.Locale

/**
 * Always marked as a scheduled payment; missing date, expiry and last-four values become empty
 * strings.
 */
fun PaymentHistoryItem.getPaymentFailureInfo(myBillData: MyBillData): PaymentFailureInfo {
    return PaymentFailureInfo(
        payMethod?.name?.let { BillPayFormatter.getNameAfterSlash(it) },
        // last four characters of the bank account, else of the card
        payMethod?.bankEftPayMethod?.maskedBankAccountNumber?.takeLast(4)
            ?: payMethod?.creditCardPayMethod?.maskedCreditCardNumber?.takeLast(4)
            ?: "",
        "$" + paymentAmount?.amount?.let { String.format(Locale.US, "%.2f", it.toDouble()) },
        paymentUpdateDate ?: "",
        payMethod?.creditCardPayMethod?.expiryDate ?: "",
        ErrorHandler.mapPaymentErrorCode(paymentErrorCode),
        payMethod?.bankEftPayMethod != null,
        myBillData.hasPaymentMethods,
        myBillData.dueType == "NO_PAYMENT_DUE",
        numberOfCards = myBillData.totalNumberOfCards,
        paymentType = ErrorHandler.PaymentType.SCHEDULE_PAYMENT,
        serviceId = paymentDate ?: "",
        isAutoPayment = (paymentPosted == "PAYMENT_POSTED_AUTO_PAYMENT"),
        isScheduledPayment = true,
    )
}

fun PaymentHistoryItem.showMoreInfo(): Boolean {
    // A null update date gives false; otherwise true when the day count is 30 or less.
    val showMoreInfo = paymentUpdateDate?.let { DateNTimeUtil.getNumberOfDaysBetweenDates(it) <= 30 } ?: false
    // Auto and non-immediate payments follow the 30-day window; immediate non-auto payments never
    // show more info.
    return if (paymentPosted == "PAYMENT_POSTED_AUTO_PAYMENT")
        showMoreInfo
    else if (!isImmediate()) showMoreInfo
    else false
}
