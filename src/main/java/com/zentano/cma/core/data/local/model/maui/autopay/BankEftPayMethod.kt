/*
 * Carries bank account details for an autopay method, readable by Gson and kotlinx.serialization
 * and passable between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must handle the four strings in the same order, or fields come back
 * swapped.
 */
package com.zentano.cma.core.data.local.model.maui.autopay

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class BankEftPayMethod(
    @field:SerializedName("nameOnAccount") val nameOnAccount: String? = null,
    @field:SerializedName("maskedBankAccountNumber") val maskedBankAccountNumber: String? = null,
    @field:SerializedName("accountType") val accountType: String? = null,
    @field:SerializedName("routingNumber") val routingNumber: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.nameOnAccount)
        dest.writeString(this.maskedBankAccountNumber)
        dest.writeString(this.accountType)
        dest.writeString(this.routingNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BankEftPayMethod> = Creator()
    }

    class Creator : Parcelable.Creator<BankEftPayMethod> {

        /**
         * Reads the strings back in the order writeToParcel wrote them, and a null that was
         * written comes back null.
         */
        override fun createFromParcel(parcel: Parcel): BankEftPayMethod {
            return BankEftPayMethod(
                nameOnAccount = parcel.readString(),
                maskedBankAccountNumber = parcel.readString(),
                accountType = parcel.readString(),
                routingNumber = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BankEftPayMethod?> {
            return arrayOfNulls(size)
        }
    }
}
