package com.dradalin.chatsdk

import V6.c_2

internal enum class TextType constructor(
    val value: String,
    private val intValue: Int
) {
    @c_2("header1") HEADER1("header1", 0),

    @c_2("header2") HEADER2("header2", 1),

    @c_2("header3") HEADER3("header3", 2),

    @c_2("subheader") SUBHEADER("subheader", 3),

    @c_2("subheader2") SUBHEADER2("subheader2", 4),

    @c_2("body") BODY("body", 5),

    @c_2("body2") BODY2("body2", 6),

    @c_2("bodyBold") BODY_BOLD("bodyBold", 7),

    @c_2("bodyBold2") BODY_BOLD2("bodyBold2", 8),

    @c_2("detail1") DETAIL1("detail1", 9),

    @c_2("detail2") DETAIL2("detail2", 10),

    @c_2("primary") PRIMARY_BUTTON("primary_button", 11),

    @c_2("secondary") SECONDARY_BUTTON("secondary_button", 12),

    @c_2("textPrimary") TEXT_PRIMARY_BUTTON("textPrimary_button", 13),

    @c_2("quick_reply_button") QUICK_REPLY_BUTTON("quick_reply_button", 14),

    @c_2("action_button") ACTION_BUTTON("action_button", 15);

    /**
     * True for the three headers and the two subheaders; buttons, body and detail styles are
     * excluded.
     */
    internal val isHeaderTextType: Boolean
        get() = this == HEADER1 || this == HEADER2 || this == HEADER3 || this == SUBHEADER
                || this == SUBHEADER2

    /**
     * Returns the wire string, so "primary_button" rather than the constant name PRIMARY_BUTTON.
     */
    override fun toString(): String {
        return value
    }

    companion object {
        /**
         * intValue follows declaration order from 0 to 15; any other number returns null.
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
         * Null or empty input returns null; matching is exact and case-sensitive against value.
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
