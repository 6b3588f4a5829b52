/*
 * Represents an HTTP action with a method, a URL and a follow-up action, parsed from JSON and
 * carried across Android Parcels. RequestMethod maps the method string and falls back to a shared
 * default. build requires a non-empty url and a parsable onResponseAction. The Parcel constructor
 * reads the method, url and action in the order writeToParcel writes them, then data and metadata.
 */
package com.dradalin.chatsdk.actions

import android.os.Parcelable.Creator
import android.os.Parcel
import org.json.JSONObject

class ASAPPActionHTTP private constructor(
    val requestMethod: RequestMethod,
    val url: String,
    val onResponseAction: ASAPPAction,
    data: JSONObject?,
    metadata: JSONObject?
) : ASAPPAction(data, metadata) {

    override val type: Type = Type.HTTP

    enum class RequestMethod {
        POST, GET;

        companion object {
            /**
             * Mutable and shared by every caller of fromString, so reassigning it changes how
             * later unknown or missing methods are parsed.
             */
            var DEFAULT: RequestMethod = POST

            /**
             * Matching is exact and case-sensitive. "GET" gives GET, while "get", "PUT" or null
             * give DEFAULT, which is POST unless it has been reassigned.
             */
            fun fromString(stringValue: String?): RequestMethod {
                if (stringValue == null) {
                    return DEFAULT
                } else if (stringValue == "POST") {
                    return POST
                } else if (stringValue == "GET") {
                    return GET
                }
                return DEFAULT
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Creator<ASAPPActionHTTP> = object : Creator<ASAPPActionHTTP> {
            override fun createFromParcel(source: Parcel): ASAPPActionHTTP {
                return ASAPPActionHTTP(source)
            }

            override fun newArray(size: Int): Array<ASAPPActionHTTP?> {
                return arrayOfNulls(size)
            }
        }

        fun build(content: JSONObject): ASAPPActionHTTP? {
            // optString returns "" when the key is missing, and fromString maps that to DEFAULT
            // too.
            val method: RequestMethod? = RequestMethod.fromString(content.optString("method"))
            val url: String = content.optString("url")
            val onResponseAction: ASAPPAction? =
                ASAPPAction.fromJSON(content.optJSONObject("onResponseAction"))

            if (method == null || url.isEmpty() || onResponseAction == null) {
                return null
            }

            val data = content.optJSONObject("data")
            val metadata = content.optJSONObject("metadata")
            return ASAPPActionHTTP(method, url, onResponseAction, data, metadata)
        }
    }

    override fun toString(): String {
        return String.format("%s: { requestMethod=%s, requestURL=%s, data=%s, onResponseAction=%s }",
            ASAPPActionHTTP::class.java.simpleName,
            requestMethod,
            url,
            data,
            onResponseAction)
    }


    /**
     * The method is stored as a Serializable enum, so the cast restores the constant that
     * writeToParcel wrote.
     */
    private constructor(source: Parcel) : this(
        source.readSerializable() as RequestMethod, // requestMethod
        source.readString()!!, // url
        source.readParcelable<ASAPPAction>(ASAPPAction::class.java.classLoader)!!, // onResponseAction
        readJsonFromParcel(source), // data
        readJsonFromParcel(source)  // metadata
    )


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(requestMethod)
        dest.writeString(url)
        dest.writeParcelable(onResponseAction, flags)
        super.writeToParcel(dest, flags)
    }
}
