package com.zentano.cma.feature_billpay.data

import app.billpay.util.BillPayFormatter
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountX
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillPayActivity
import com.zentano.cma.core.data.local.model.maui.getbillpay.DefaultPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.toPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.toPayMethodsDataHolder

/**
 * The stored bill summary (MyBillData, read by My Bill, Quick Pay, Make a payment, AutoPay and
 * home) made from the stored bill account activity and bill account. The payment being prepared
 * (selected card, amount, date, calendar page) is kept from the previous summary, so the refresh that
 * follows a payment leaves the amount paid for its confirmation; the first one starts at the amount
 * due, as My Bill's "Make a payment" starts each new one (BillPayViewModel.updateBillingDetails).
 */
internal object MyBillDataBuilder {

    fun build(activity: BillPayActivity?, account: BillAccountX?, hasNewDiscount: String?, previous: MyBillData?): MyBillData {
        val due = activity?.nextPaymentDueInfo
        val total = due?.totalAmountDue?.amount ?: activity?.statementBalance?.amount ?: 0.0
        val pastDue = activity?.pastDueAmount?.amount ?: 0.0
        val scheduled = if (due?.nextPaymentDate.isNullOrEmpty()) 0.0 else due?.nextPaybillAmount?.amount ?: 0.0
        val default = account?.defaultPayMethod?.toPayMethod()?.toDefaultPayMethod() ?: DefaultPayMethod()
        val methods = account?.paymethods.orEmpty()
        val autoPayName = account?.autoPay?.payMethod?.name
        val paperless = account?.billCommunicationPreferences?.paperBillIndicator == false
        val keepSelected = previous?.selectedCard?.payMethodName?.let { name -> methods.any { it.name == name } } == true
        return MyBillData(
            name = account?.name ?: activity?.name ?: previous?.name.orEmpty(),
            defaultPayMethod = default,
            dueType = when {
                total <= 0.0 -> "NO_PAYMENT_DUE"
                pastDue > 0.0 || activity?.isPastDue == true -> "PAYMENT_DUE_WITH_PAST_DUE"
                else -> "PAYMENT_DUE"
            },
            deAuthType = activity?.deauthStatus?.deauthState.let { it != null && it != "DE_AUTH_STATE_NONE" },
            autoPayStatus = account?.autoPay != null,
            isManualBlocked = account?.manualBlockIndicator ?: false,
            dueDate = due?.nextPaymentDueDate,
            currentStatementDate = activity?.currentStatementDate,
            statementDate = activity?.currentStatementDate,
            totalAmountDue = total,
            totalAmountDueText = BillPayFormatter.formatCurrency(total),
            scheduledPaymentAmountDue = scheduled,
            scheduledPaymentAmountDueText = BillPayFormatter.formatCurrency(scheduled),
            pastDueAmount = pastDue,
            pastDueAmountText = BillPayFormatter.formatCurrency(pastDue),
            deAuthState = activity?.deauthStatus?.deauthState,
            hasPaymentMethods = methods.isNotEmpty(),
            selectedCard = if (keepSelected) previous!!.selectedCard else default,
            enteredAmount = previous?.enteredAmount ?: total,
            selectedDate = previous?.selectedDate ?: MyBillData().selectedDate,
            totalNumberOfCards = methods.size,
            calenderPage = previous?.calenderPage ?: 0,
            hasDiscount = account?.hasDiscount ?: false,
            hasNewDiscount = hasNewDiscount,
            discountType = account?.discountType,
            discountEligible = account?.discountEligible ?: false,
            apPbStatus = (if (account?.autoPay != null) "WITH_AP" else "NO_AP") + (if (paperless) "_WITH_PB" else "_NO_PB"),
            promoDismissalActive = previous?.promoDismissalActive ?: false,
            hasPayMethodsOtherThanAutoPay = methods.any { it.name != autoPayName },
        )
    }

    private fun PayMethod.toDefaultPayMethod(): DefaultPayMethod {
        if (name.isNullOrEmpty()) return DefaultPayMethod()
        val shown = toPayMethodsDataHolder()
        return DefaultPayMethod(
            payMethodName = name,
            cardNameText = shown.displayName,
            cardIcon = shown.icon,
            cardType = creditCardPayMethod?.cardType,
            isCardExpired = shown.expiryType == "card_expired",
            cardExpireDate = shown.expiryDate,
            isPayMethodBankETF = bankEftPayMethod != null,
            nickName = shown.displayName,
            maskedBankAccountNumber = bankEftPayMethod?.maskedBankAccountNumber,
            routingNumber = bankEftPayMethod?.routingNumber,
            maskedCreditCardNumber = creditCardPayMethod?.maskedCreditCardNumber.orEmpty(),
        )
    }
}
