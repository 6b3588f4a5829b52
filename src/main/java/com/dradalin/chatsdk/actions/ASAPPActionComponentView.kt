/*
 * Action that opens a named component view in one of three display styles, carrying optional data
 * and metadata. build requires a non-empty "name" and picks the style from the content, and the
 * object is parceled as name, style, data, metadata in that order.
 */
package com.dradalin.chatsdk.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ASAPPActionComponentView private constructor(
    val name: String,
    val displayStyle: DisplayStyle,
    data: JSONObject?,
    metadata: JSONObject?
) : ASAPPAction(data, metadata) {

    override fun toString(): String {
        return "%s: { name=%s, displayStyle=%s, data=%s }".format(
            ASAPPActionComponentView::class.java.simpleName, name, displayStyle, data)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // The enum is written as a Serializable, and the parcel constructor casts it back to
        // DisplayStyle.
        dest.writeSerializable(displayStyle)
        super.writeToParcel(dest, flags)
    }

    override val type = Type.COMPONENT_VIEW

    enum class DisplayStyle(val stringValue: String) {
        INSET("inset"),
        INLINE("inline"),
        FULL("full");

        companion object {
            /**
             * Any unmatched string, including null or empty, falls back to FULL.
             */
            fun fromString(stringValue: String?) : DisplayStyle {
                return values().firstOrNull {
                    it.stringValue == stringValue
                } ?: FULL
            }
        }

    }

    /**
     * Reads in writeToParcel's order; the name read is asserted non-null since build only makes
     * actions with a non-empty name.
     */
    private constructor(source: Parcel) : this(
        source.readString()!!,
        source.readSerializable() as DisplayStyle,
        readJsonFromParcel(source),
        readJsonFromParcel(source)
    )

    companion object {
        fun build(content: JSONObject): ASAPPActionComponentView? {
            // Absent or empty name yields null.
            return content.optString("name").takeIf {
                it.isNotEmpty()
            }?.let { name ->
                val displayStyle = if (content.optBoolean("renderInline")) {
                    DisplayStyle.INLINE
                } else {
                    DisplayStyle.fromString(content.optString("displayStyle"))
                }

                ASAPPActionComponentView(
                    name = name,
                    displayStyle = displayStyle,
                    data = content.optJSONObject("data"),
                    metadata = content.optJSONObject("metadata"))
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ASAPPActionComponentView> = object : Parcelable.Creator<ASAPPActionComponentView> {
            override fun createFromParcel(source: Parcel): ASAPPActionComponentView {
                return ASAPPActionComponentView(source)
            }

            override fun newArray(size: Int): Array<ASAPPActionComponentView?> {
                return arrayOfNulls(size)
            }
        }
    }

}
