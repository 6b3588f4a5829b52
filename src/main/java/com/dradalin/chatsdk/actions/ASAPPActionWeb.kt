/*
 * Models a chat action that opens a web URI. It is built either from a JSON object or from a raw
 * link string. The JSON builder returns null when "url" is missing or empty. The string builder
 * adds an https scheme when parsing finds none. writeToParcel and the private Parcel constructor
 * share one field order: first the uri, then the metadata text.
 */
package com.dradalin.chatsdk.actions

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import org.json.JSONObject

class ASAPPActionWeb(
    val uri: Uri,
    metadata: JSONObject? = null
) : ASAPPAction(metadata = metadata) {
    override val type = Type.WEB

    override fun toString(): String {
        // Only the URI path is printed, so the scheme, host and query do not show up in logs.
        return String.format("%s: { uri=%s }", ASAPPActionWeb::class.java.simpleName, uri.path)
    }

    // region Parcelable
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The uri must be written before the metadata, because the Parcel constructor reads them
        // in that order.
        dest.writeParcelable(uri, flags)
        dest.writeString(metadata?.toString())
    }

    /**
     * The `!!` throws if the Parcel gives back a null uri, since this class always requires a uri.
     */
    private constructor(source: Parcel) : this(
        uri = source.readParcelable(Uri::class.java.classLoader)!!,
        metadata = readJsonFromParcel(source)
    )
    // endregion

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ASAPPActionWeb> =
            object : Parcelable.Creator<ASAPPActionWeb> {
                override fun createFromParcel(source: Parcel): ASAPPActionWeb {
                    return ASAPPActionWeb(source)
                }

                override fun newArray(size: Int): Array<ASAPPActionWeb?> {
                    return arrayOfNulls(size)
                }
            }

        fun build(content: JSONObject): ASAPPActionWeb? {
            // optString returns an empty string for a missing key, so the next check covers both
            // an absent and an empty "url".
            val url = content.optString("url")
            if (url.isEmpty()) return null
            return ASAPPActionWeb(
                uri = Uri.parse(url),
                metadata = content.optJSONObject("metadata")
            )
        }

        fun build(link: String): ASAPPActionWeb {
            var uri = Uri.parse(link)
            // Links without a scheme are treated as https
            if (TextUtils.isEmpty(uri.scheme)) {
                uri = Uri.parse("https://$link")
            }
            // Metadata takes its default of null, because a bare link carries none.
            return ASAPPActionWeb(uri = uri)
        }
    }
}
