/*
 * Maps the lowercase input type names used in component content to enum values, and those values
 * to Android InputType flags.
 */
package com.dradalin.chatsdk.views.cui

import android.text.InputType

internal enum class ASAPPTextInputType(private val type: String) {
    INVALID("invalid"),
    DECIMAL("decimal"),
    EMAIL("email"),
    NUMBER("number"),
    PHONE("phone"),
    TEXT("text"),
    URL("url");

    override fun toString(): String {
        return type
    }

    companion object {
        /**
         * "date" is not one of the constants, so callers test for it separately here.
         */
        fun isDate(value: String?): Boolean {
            return value == "date"
        }

        /**
         * Matching is exact and case-sensitive against each constant's string, so "Email", an
         * unknown name or null all give null.
         */
        fun fromString(value: String?): ASAPPTextInputType? {
            if (value == null) {
                return null
            }

            for (inputType in values()) {
                if (value == inputType.toString()) {
                    return inputType
                }
            }
            return null
        }
    }

    fun getInputType(): Int {
        // Email and URL combine the text class with their variation, while INVALID falls through
        // to plain text.
        return when (this) {
            TEXT -> InputType.TYPE_CLASS_TEXT
            NUMBER -> InputType.TYPE_CLASS_NUMBER
            DECIMAL -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            EMAIL -> InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
            PHONE -> InputType.TYPE_CLASS_PHONE
            URL -> InputType.TYPE_TEXT_VARIATION_URI or InputType.TYPE_CLASS_TEXT
            else -> InputType.TYPE_CLASS_TEXT
        }
    }
}
