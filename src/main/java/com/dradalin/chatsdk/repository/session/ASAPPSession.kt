/*
 * Holds a customer chat session that Gson reads from snake_case JSON keys and that Android
 * components pass between each other as a Parcelable. writeToParcel and Creator.createFromParcel
 * must keep the same field order: two strings, then three nullable longs that each follow an int
 * presence flag, then two more strings, and last the provisional flag as an int. isValid requires
 * that the customer and company ids are set and not -1, and that a session token exists.
 */
package com.dradalin.chatsdk.repository.session

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class ASAPPSession(
    @field:SerializedName("session_id")
    val id: String?,
    @field:SerializedName("session_token")
    val sessionToken: String?,
    @field:SerializedName("authenticated_time")
    val authTime: Long?,
    @field:SerializedName("company_id")
    val companyId: Long?,
    @field:SerializedName("customer_id")
    val customerId: Long?,
    @field:SerializedName("customer_guid")
    val customerGUID: String?,
    @field:SerializedName("customer_primary_identifier")
    val customerPrimaryIdentifier: String?,
    val isProvisional: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Returns false when either id is null or -1, or when the token is null; the session id, GUID
     * and other fields are not checked.
     */
    val isValid: Boolean
        get() {
            return customerId != null &&
                customerId != -1L &&
                companyId != null &&
                companyId != -1L &&
                sessionToken != null
        }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(sessionToken)

        // Each nullable long gets a 1 or 0 flag first, and the value follows only after a 1; for
        // example, a null authTime writes just 0 and no long.
        when (authTime) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeLong(authTime)
            }
        }

        when (companyId) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeLong(companyId)
            }
        }

        when (customerId) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeLong(customerId)
            }
        }

        dest.writeString(customerGUID)
        dest.writeString(customerPrimaryIdentifier)

        // The boolean is stored as an int, and the reader maps any nonzero value back to true.
        dest.writeInt(if (isProvisional) 1 else 0)
    }

    class Creator : Parcelable.Creator<ASAPPSession> {
        override fun createFromParcel(source: Parcel): ASAPPSession {
            return ASAPPSession(
                id = source.readString(),
                sessionToken = source.readString(),
                authTime = when (source.readInt()) {
                    // The flag is read first and decides whether a long follows; reading in any
                    // order other than writeToParcel's would shift every later field.
                    0 -> null
                    else -> source.readLong()
                },
                companyId = when (source.readInt()) {
                    0 -> null
                    else -> source.readLong()
                },
                customerId = when (source.readInt()) {
                    0 -> null
                    else -> source.readLong()
                },
                customerGUID = source.readString(),
                customerPrimaryIdentifier = source.readString(),
                isProvisional = when (source.readInt()) {
                    0 -> false
                    else -> true
                }
            )
        }

        override fun newArray(size: Int): Array<ASAPPSession?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ASAPPSession> = Creator()
    }
}
