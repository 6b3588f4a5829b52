/*
 * Wraps a plain link string as an action that can be built from JSON or rebuilt from a Parcel.
 * build only checks that the key exists. The Parcel constructor reads the link before data and
 * metadata, in the order writeToParcel uses.
 */
package com.dradalin.chatsdk.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ASAPPActionLink(
    val link: String,
    data: JSONObject?,
    metadata: JSONObject?
) : ASAPPAction(data, metadata) {

    override val type: Type = Type.LINK

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ASAPPActionLink> {
            override fun createFromParcel(parcel: Parcel): ASAPPActionLink {
                return ASAPPActionLink(parcel)
            }

            override fun newArray(size: Int): Array<ASAPPActionLink?> {
                return arrayOfNulls(size)
            }
        }

        fun build(content: JSONObject): ASAPPActionLink? {
            // Only presence is checked, so a key holding an empty string still builds a link of
            // "".
            if (!content.has("link")) {
                return null
            }

            val link: String = content.optString("link")
            val data = content.optJSONObject("data")
            val metadata = content.optJSONObject("metadata")
            return ASAPPActionLink(link, data, metadata)
        }
    }

    /**
     * Public, unlike the private parcel constructors of the other actions. It throws if the stored
     * link is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!, // link
        readJsonFromParcel(parcel), // data
        readJsonFromParcel(parcel)  // metadata
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(link)
        super.writeToParcel(dest, flags)
    }
}
