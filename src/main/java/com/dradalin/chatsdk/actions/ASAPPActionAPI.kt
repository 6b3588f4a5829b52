/*
 * Action that names a request path plus optional data and metadata; build accepts content only
 * when "requestPath" is a non-empty string.
 */
package com.dradalin.chatsdk.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ASAPPActionAPI private constructor(
    val requestPath: String,
    data: JSONObject?,
    metadata: JSONObject?
) : ASAPPAction(data, metadata) {

    override fun toString(): String {
        return "${ASAPPActionAPI::class.java.simpleName}: { requestPath=$requestPath, data=$data }"
    }

    /**
     * requestPath goes first, ahead of the base's data and metadata, matching the parcel
     * constructor's read order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(requestPath)
        super.writeToParcel(dest, flags)
    }

    override val type = Type.API

    /**
     * Reads fields in writeToParcel's order; the requestPath read is asserted non-null since build
     * only makes actions with a non-empty path.
     */
    private constructor(source: Parcel) : this(
        source.readString()!!,
        readJsonFromParcel(source),
        readJsonFromParcel(source)
    )

    companion object {
        // Absent or empty requestPath, e.g. content {"data":{}}, yields null.
        fun build(content: JSONObject): ASAPPActionAPI? {
            return content.optString("requestPath").takeIf {
                it.isNotEmpty()
            }?.let { requestPath ->
                ASAPPActionAPI(
                    requestPath = requestPath,
                    data = content.optJSONObject("data"),
                    metadata = content.optJSONObject("metadata"))
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ASAPPActionAPI> = object : Parcelable.Creator<ASAPPActionAPI> {
            override fun createFromParcel(source: Parcel): ASAPPActionAPI {
                return ASAPPActionAPI(source)
            }

            override fun newArray(size: Int): Array<ASAPPActionAPI?> {
                return arrayOfNulls(size)
            }
        }
    }

}
