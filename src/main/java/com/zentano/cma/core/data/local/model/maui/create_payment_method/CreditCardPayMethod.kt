/*
 * Holds a saved credit card payment method that can be mapped to and from JSON by both Gson and
 * kotlinx serialization, and passed between Android components as a Parcelable. writeToParcel
 * writes the eleven properties in declaration order, and the Creator reads them back in that same
 * order into the positional constructor, so any added or reordered property must change in both
 * places.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class CreditCardPayMethod(
    @field:SerializedName("maskedCreditCardNumber")
    val maskedCreditCardNumber  : String?        = null,
    @field:SerializedName("methodType")
    val methodType              : String?        = null,
    @field:SerializedName("cardType")
    val cardType                : String?        = null,
    @field:SerializedName("nameOnCard")
    val nameOnCard              : String         = "",
    @field:SerializedName("zip")
    val zip                     : String?        = null,
    @field:SerializedName("addressLine1")
    val addressLine1            : String?        = null,
    @field:SerializedName("city")
    val city                    : String?        = null,
    @field:SerializedName("state")
    val state                   : String?        = null,
    @field:SerializedName("expiryDate")
    var expiryDate              : String?        = null,
    @field:SerializedName("addressLine2")
    val addressLine2            : String?        = null,
    @field:SerializedName("isServiceAddress")
    val isServiceAddress        : Boolean        = false
): Parcelable {

    /**
     * Returning 0 declares that the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(maskedCreditCardNumber)
        dest.writeString(methodType)
        dest.writeString(cardType)
        dest.writeString(nameOnCard)
        dest.writeString(zip)
        dest.writeString(addressLine1)
        dest.writeString(city)
        dest.writeString(state)
        dest.writeString(expiryDate)
        dest.writeString(addressLine2)
        // The Boolean is stored as an int, 1 for true and 0 for false, and createFromParcel treats
        // any nonzero value as true.
        dest.writeInt(if (isServiceAddress) 1 else 0)
    }

    class Creator : Parcelable.Creator<CreditCardPayMethod> {
        override fun createFromParcel(parcel: Parcel): CreditCardPayMethod {
            // Arguments are positional, so the fourth read is nameOnCard; its !! holds because
            // writeToParcel writes that non-nullable property, never null.
            return CreditCardPayMethod(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CreditCardPayMethod?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCardPayMethod> = Creator()
    }
}
