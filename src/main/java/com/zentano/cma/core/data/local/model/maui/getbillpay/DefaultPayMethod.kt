/*
 * Models a stored payment method, either a card or a bank account, that Gson fills from snake_case
 * and camelCase JSON keys. It is also Parcelable, so it can be passed between Android components.
 * A companion factory builds a filled-in instance from sample defaults, and any field can be
 * overridden.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import android.os.Parcelable
import com.zentano.cma.R
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DefaultPayMethod(

    @SerializedName("pay_method_name")
    val payMethodName: String? = null,

    @SerializedName("card_name")
    val cardNameText: String? = null,

    @SerializedName("card_icon")
    val cardIcon: Int? = null,

    @SerializedName("card_type")
    val cardType: String? = null,

    @SerializedName("is_card_expired")
    val isCardExpired: Boolean? = null,

    @SerializedName("card_expire_date")
    val cardExpireDate: String? = null,

    @SerializedName("is_pay_method_bank_etf")
    val isPayMethodBankETF: Boolean = false,

    @SerializedName("is_pay_method_not_saved_to_account")
    val isPayMethodNotSavedToAccount: Boolean = false,

    @SerializedName("nickName")
    val nickName: String = "",

    @SerializedName("maskedBankAccountNumber")
    val maskedBankAccountNumber: String? = null,

    @SerializedName("routingNumber")
    val routingNumber: String? = null,

    @SerializedName("maskedCreditCardNumber")
    val maskedCreditCardNumber: String = ""
) : Parcelable {

    /**
     * createFakeDefaultPayMethod fills every field with a sample credit-card value and leaves the
     * two bank fields null. For example, passing only isCardExpired = true gives an expired card
     * that keeps all the other samples. cardIcon defaults to a drawable resource id from R.
     */
    companion object {
        /**
         * Creates a fake DefaultPayMethod instance
         */
        fun createFakeDefaultPayMethod(
            payMethodName: String = "Visa",
            cardNameText: String = "My Visa",
            cardIcon: Int = R.drawable.icon_orange_bill_img,
            cardType: String = "CREDIT",
            isCardExpired: Boolean = false,
            cardExpireDate: String = "12/25",
            isPayMethodBankETF: Boolean = false,
            isPayMethodNotSavedToAccount: Boolean = false,
            nickName: String = "My Visa Card",
            maskedBankAccountNumber: String? = null,
            routingNumber: String? = null,
            maskedCreditCardNumber: String = "************1234"
        ): DefaultPayMethod {
            // Every factory parameter is passed by name to the matching property, so reordering
            // the constructor cannot mix up values of the same type.
            return DefaultPayMethod(
                payMethodName = payMethodName,
                cardNameText = cardNameText,
                cardIcon = cardIcon,
                cardType = cardType,
                isCardExpired = isCardExpired,
                cardExpireDate = cardExpireDate,
                isPayMethodBankETF = isPayMethodBankETF,
                isPayMethodNotSavedToAccount = isPayMethodNotSavedToAccount,
                nickName = nickName,
                maskedBankAccountNumber = maskedBankAccountNumber,
                routingNumber = routingNumber,
                maskedCreditCardNumber = maskedCreditCardNumber
            )
        }
    }
}
