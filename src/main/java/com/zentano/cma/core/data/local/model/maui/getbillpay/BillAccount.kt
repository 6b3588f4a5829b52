/*
 * Holds a bill account wrapper and turns pay methods into display holders. A default pay method is
 * first copied into a PayMethod, which is then mapped into a PayMethodsDataHolder with a masked
 * number, icon, expiry label and expiry status from BillPayFormatter.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import app.billpay.util.BillPayFormatter
import com.google.gson.annotations.SerializedName
import com.zentano.cma.R
import com.zentano.cma.core.data.local.model.maui.listbillpay.PayMethodsDataHolder

data class BillAccount(
    @SerializedName("billAccount")
    val billAccount: BillAccountX? = null,
    @SerializedName("hasNewDiscount")
    val hasNewDiscount: String? = null
)

fun BillDefaultPayMethod.toPayMethod(): PayMethod {
    return PayMethod(
        bankEftPayMethod = this.bankEftPayMethod,
        creditCardPayMethod = this.creditCardPayMethod,
        name = this.name
    )
}

fun PayMethod.toPayMethodsDataHolder(): PayMethodsDataHolder {
    // A null name becomes an empty string for the holder's constructor.
    val payMethodsDataHolder = PayMethodsDataHolder(name ?: "")
    payMethodsDataHolder.creditCardPayMethod = this.creditCardPayMethod
    payMethodsDataHolder.bankEftPayMethod = this.bankEftPayMethod

    val bp = BillPayFormatter
    payMethodsDataHolder.displayName = bp.getNameAfterSlashOrEmpty(name)

    // Bank fields are set first, so when both methods exist the card block overwrites
    // lastFourDigits, icon and expiryDate.
    this.bankEftPayMethod?.let {
        val acct = it.maskedBankAccountNumber.orEmpty()
        // A masked number ending 7890 gives four dots then 7890, and an empty one gives an empty
        // string.
        payMethodsDataHolder.lastFourDigits = if (acct.isNotEmpty()) "····" + acct.takeLast(4) else ""
        payMethodsDataHolder.icon = R.drawable.ic_wallet_off
        payMethodsDataHolder.expiryDate = "Checking"
    }

    this.creditCardPayMethod?.let {
        val loc = it.maskedCreditCardNumber.orEmpty()
        payMethodsDataHolder.lastFourDigits = if (loc.isNotEmpty()) "····" + loc.takeLast(4) else ""
        payMethodsDataHolder.icon = bp.getCardIconRes(it.cardType.orEmpty())
        payMethodsDataHolder.expiryDate = bp.formatExpiryLabel(it.expiryDate)

        val infoVal = it.expiryDate
        if (infoVal != null) {
            if (bp.isExpiringWithinThreeMonths(infoVal)) {
                payMethodsDataHolder.expiryType = "card_expires_soon"
            }
            // This test runs after the expiring-soon test, so a past date ends as card_expired
            // even when both pass.
            if (bp.isRfcDatePast(infoVal)) {
                payMethodsDataHolder.expiryType = "card_expired"
            }
        }
    }
    return payMethodsDataHolder
}
