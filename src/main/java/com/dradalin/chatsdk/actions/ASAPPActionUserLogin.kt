/*
 * Models a user-login chat action that may carry a follow-up action to run afterwards. It can be
 * built from JSON or rebuilt from an Android Parcel. The private Parcel constructor must read
 * fields in the same order that writeToParcel writes them: first nextAction, then the metadata
 * text.
 */
package com.dradalin.chatsdk.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ASAPPActionUserLogin(
    val nextAction: ASAPPAction?,
    metadata: JSONObject?
) : ASAPPAction(metadata = metadata) {
    override val type = Type.USER_LOGIN

    override fun toString(): String {
        return String.format(
            "%s: { nextAction=%s }", ASAPPActionUserLogin::class.java.simpleName, nextAction
        )
    }

    // region Parcelable
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null nextAction is written as null, so the reading side gets null back for an action
        // without a follow-up.
        dest.writeParcelable(nextAction, flags)
        // Metadata goes into the Parcel as JSON text, or null when absent, and the Parcel
        // constructor turns it back through readJsonFromParcel.
        dest.writeString(metadata?.toString())
    }

    /**
     * The reads mirror writeToParcel's order, and nextAction is resolved with ASAPPAction's class
     * loader.
     */
    private constructor(source: Parcel) : this(
        nextAction = source.readParcelable(ASAPPAction::class.java.classLoader),
        metadata = readJsonFromParcel(source)
    )
    // endregion

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ASAPPActionUserLogin> =
            object : Parcelable.Creator<ASAPPActionUserLogin> {
                override fun createFromParcel(source: Parcel): ASAPPActionUserLogin {
                    return ASAPPActionUserLogin(source)
                }

                override fun newArray(size: Int): Array<ASAPPActionUserLogin?> {
                    return arrayOfNulls(size)
                }
            }

        // If the "metadata" key is missing or not an object, optJSONObject yields null, so the
        // action is built without metadata.
        fun build(content: JSONObject): ASAPPActionUserLogin {
            return ASAPPActionUserLogin(
                nextAction = ASAPPAction.fromJSON(content.optJSONObject("nextAction")),
                metadata = content.optJSONObject("metadata")
            )
        }
    }
}
