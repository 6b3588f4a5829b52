/*
 * Builds a deep-link action, identified only by a name, from JSON and passes it through Android
 * Parcels. build rejects a missing or empty name. The Parcel constructor reads the name before
 * data and metadata, which matches writeToParcel: it writes the name and then calls the base
 * class.
 */
package com.dradalin.chatsdk.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ASAPPActionDeepLink constructor(
    val name: String?,
    data: JSONObject?,
    metadata: JSONObject? = null
) : ASAPPAction(data, metadata) {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ASAPPActionDeepLink> =
            object : Parcelable.Creator<ASAPPActionDeepLink> {
                override fun createFromParcel(source: Parcel): ASAPPActionDeepLink {
                    return ASAPPActionDeepLink(source)
                }

                override fun newArray(size: Int): Array<ASAPPActionDeepLink?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * optString returns "" for a missing key, so an absent name and an empty name both give
         * null here.
         */
        fun build(content: JSONObject): ASAPPActionDeepLink? {
            val name: String? = content.optString("name")

            if (name.isNullOrEmpty()) {
                return null
            }

            val data = content.optJSONObject("data")
            val metadata = content.optJSONObject("metadata")
            return ASAPPActionDeepLink(name, data, metadata)
        }
    }

    override val type: Type = Type.DEEP_LINK

    override fun toString(): String {
        return String.format("%s: { name=%s, data=%s }",
            ASAPPActionDeepLink::class.java.simpleName,
            name,
            data)
    }

    /**
     * name may come back null because readString allows it, and there is no non-null assertion
     * here.
     */
    private constructor(source: Parcel) : this(
        source.readString(), // name
        readJsonFromParcel(source), // data
        readJsonFromParcel(source)  // metadata
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        super.writeToParcel(dest, flags)
    }
}
