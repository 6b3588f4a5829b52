/*
 * Models a finish action that may carry a follow-up action and metadata, built from JSON or
 * restored from a Parcel. It passes only metadata to the base class. It writes both of its own
 * fields itself instead of calling super.writeToParcel.
 */
package com.dradalin.chatsdk.actions

import android.os.Parcelable.Creator
import android.os.Parcel
import org.json.JSONObject

class ASAPPActionFinish private constructor(
    val nextAction: ASAPPAction?,
    metadata: JSONObject?
) : ASAPPAction(metadata = metadata) {

    override val type: Type = Type.FINISH

    override fun toString(): String {
        return "${ASAPPActionFinish::class.java.simpleName}: { " +
                "nextAction=$nextAction }"
    }

    companion object {

        @JvmField
        val CREATOR: Creator<ASAPPActionFinish> = object : Creator<ASAPPActionFinish> {
            override fun createFromParcel(source: Parcel): ASAPPActionFinish {
                return ASAPPActionFinish(source)
            }

            override fun newArray(size: Int): Array<ASAPPActionFinish?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A null content yields a finish with neither a next action nor metadata rather than null,
         * so this builder always returns an instance. A missing or unparseable nextAction just
         * stays null.
         */
        fun build(content: JSONObject?): ASAPPActionFinish {
            if (content == null) {
                return ASAPPActionFinish(null, null)
            }
            val nextAction: ASAPPAction? = ASAPPAction.fromJSON(content.optJSONObject("nextAction"))
            val metadata = content.optJSONObject("metadata")
            return ASAPPActionFinish(nextAction, metadata)
        }
    }


    /**
     * The order matches writeToParcel: the nullable next action first, then metadata as JSON text.
     */
    private constructor(source: Parcel) : this(
        source.readParcelable<ASAPPAction>(ASAPPAction::class.java.classLoader),
        readJsonFromParcel(source) // metadata
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(nextAction, flags)
        dest.writeString(metadata?.toString())
    }
}
