/*
 * Holds one payment method row for display (a credit card or bank EFT method plus labels, icon,
 * flags and counts) and lets it pass between Android components as a Parcel. writeToParcel and
 * Creator.createFromParcel form one contract: fields are written and read in the same fixed
 * sequence, so adding, removing or reordering a field means changing both together. Each nested
 * pay method is preceded by a presence flag so that null can be restored.
 */
package com.zentano.cma.feature_billpay.data.model

import android.os.Parcel
import android.os.Parcelable

import com.zentano.cma.R
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreditCardPayMethod

import kotlinx.serialization.Serializable

@Serializable
data class PaymentMethodItemViewData(
    var creditCardPayMethod: CreditCardPayMethod? = null,
    val bankEftPayMethod: BankEftPayMethod? = null,
    var isMethodSelected: Boolean = false,
    var payMethodName: String? = "",
    val displayName: String = "",
    val icon: Int = R.drawable.ic_add_payment_method,
    val formattedLastFourDigits: String = "",
    var displayExpiryDateOrBankName: String = "",
    val isCardExpired: Boolean = false,
    var itemType: String = "type_pay_method",
    var isPayMethodNotSavedToAccount :Boolean =false,
    var nickName: String ="",
    var isAutoPayMethod :Boolean = false,
    var schdulePaymentCount :Int =0



) : Parcelable {

    /**
     * For a non-null card, writes 1 and then the card's own parcel data; for null, writes only 0,
     * which the reader checks before calling the card's CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        creditCardPayMethod?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)

        bankEftPayMethod?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)

        // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (isMethodSelected) 1 else 0)
        // payMethodName is nullable, so it is read back without a non-null assertion; the other
        // strings are non-null and are read with !!.
        dest.writeString(payMethodName)
        dest.writeString(displayName)
        dest.writeInt(icon)
        dest.writeString(formattedLastFourDigits)
        dest.writeString(displayExpiryDateOrBankName)
        dest.writeInt(if (isCardExpired) 1 else 0)
        dest.writeString(itemType)
        dest.writeInt(if (isPayMethodNotSavedToAccount) 1 else 0)
        dest.writeString(nickName)
        dest.writeInt(if(isAutoPayMethod)1 else 0)
        dest.writeInt(schdulePaymentCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethodItemViewData> = Creator()
    }

    class Creator : Parcelable.Creator<PaymentMethodItemViewData> {
        override fun createFromParcel(parcel: Parcel): PaymentMethodItemViewData {
            // The arguments are positional and follow the constructor order, which matches the
            // write order in writeToParcel.
            return PaymentMethodItemViewData(
                if (parcel.readInt() == 0) null else CreditCardPayMethod.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else BankEftPayMethod.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        /**
         * Returns an array of nulls of the requested size.
         */
        override fun newArray(size: Int): Array<PaymentMethodItemViewData?> {
            return arrayOfNulls(size)
        }
    }
}
