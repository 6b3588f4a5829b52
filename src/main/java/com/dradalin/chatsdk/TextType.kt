/*
 * Names the text and button styles that JSON can carry, each with a Gson wire name, a string value
 * and an int code, and looks them up by code or value. Gson maps the @SerializedName names, while
 * findByStringValue matches value, and for the button entries these two strings differ.
 */
package com.dradalin.chatsdk

import com.google.gson.annotations.SerializedName

enum class TextType constructor(
    val value: String,
    private val intValue: Int
) {
    @SerializedName("header1") HEADER1("header1", 0),

    @SerializedName("header2") HEADER2("header2", 1),

    @SerializedName("header3") HEADER3("header3", 2),

    @SerializedName("subheader") SUBHEADER("subheader", 3),

    @SerializedName("subheader2") SUBHEADER2("subheader2", 4),

    @SerializedName("body") BODY("body", 5),

    @SerializedName("body2") BODY2("body2", 6),

    @SerializedName("bodyBold") BODY_BOLD("bodyBold", 7),

    @SerializedName("bodyBold2") BODY_BOLD2("bodyBold2", 8),

    @SerializedName("detail1") DETAIL1("detail1", 9),

    @SerializedName("detail2") DETAIL2("detail2", 10),

    @SerializedName("primary") PRIMARY_BUTTON("primary_button", 11),

    @SerializedName("secondary") SECONDARY_BUTTON("secondary_button", 12),

    @SerializedName("textPrimary") TEXT_PRIMARY_BUTTON("textPrimary_button", 13),

    @SerializedName("quick_reply_button") QUICK_REPLY_BUTTON("quick_reply_button", 14),

    @SerializedName("action_button") ACTION_BUTTON("action_button", 15);

    /**
     * True for the five header styles, HEADER1 through SUBHEADER2; body, detail and button styles
     * give false.
     */
    internal val isHeaderTextType: Boolean
        get() = this == HEADER1 || this == HEADER2 || this == HEADER3 || this == SUBHEADER
                || this == SUBHEADER2

    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * Linear scan on the int code, which runs 0 to 15 in declaration order; any other number,
         * such as 16 or -1, gives null.
         */
        fun findByIntValue(value: Int): TextType? {
            for (textType in values()) {
                if (textType.intValue == value) {
                    return textType
                }
            }
            return null
        }

        /**
         * Matches value, not the Gson name: "primary_button" finds PRIMARY_BUTTON but "primary"
         * gives null, as do null and the empty string.
         */
        fun findByStringValue(stringValue: String?): TextType? {
            if (stringValue.isNullOrEmpty()) {
                return null
            }
            for (textType in values()) {
                if (textType.value == stringValue) {
                    return textType
                }
            }
            return null
        }
    }
}
