/*
 * Describes a treewalk action made of a classification plus an optional message text, built from
 * JSON and moved through Android Parcels. Its build never returns null. Reading from a Parcel
 * follows the order writeToParcel writes: classification, message text, then data and metadata.
 */
package com.dradalin.chatsdk.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ASAPPActionTreewalk private constructor(
    val classification: String,
    val messageText: String?,
    data: JSONObject?,
    metadata: JSONObject?
) : ASAPPAction(data, metadata) {

    override val type: Type = Type.TREEWALK

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ASAPPActionTreewalk> {
            override fun createFromParcel(source: Parcel): ASAPPActionTreewalk {
                return ASAPPActionTreewalk(source)
            }

            override fun newArray(size: Int): Array<ASAPPActionTreewalk?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Every key is optional. A missing classification becomes "", and a missing or empty
         * messageText becomes null through ifEmpty, so callers only need to test messageText for
         * null.
         */
        fun build(content: JSONObject): ASAPPActionTreewalk? {
            val messageText: String? = content.optString("messageText").ifEmpty { null }
            val classification: String = content.optString("classification")
            val data = content.optJSONObject("data")
            val metadata = content.optJSONObject("metadata")
            return ASAPPActionTreewalk(classification, messageText, data, metadata)
        }
    }

    /**
     * Returns 0, declaring no file descriptors in the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return String.format(
            "%s: { classification=%s, messageText=%s, data=%s }",
            ASAPPActionTreewalk::class.java.simpleName,
            classification,
            messageText,
            data
        )
    }


    /**
     * classification is asserted non-null, which holds for values from build because optString
     * never yields null.
     */
    private constructor(source: Parcel) : this(
        source.readString()!!, // classification
        source.readString(), // messageText
        readJsonFromParcel(source), // data
        readJsonFromParcel(source)  // metadata
    )


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(classification)
        dest.writeString(messageText)
        super.writeToParcel(dest, flags)
    }
}
