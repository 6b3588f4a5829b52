/*
 * Maps capitalization names to Android input-type capitalization flags; NONE maps to 0, which adds
 * no flag.
 */
package com.dradalin.chatsdk.views.cui

import android.text.InputType

enum class ASAPPCapitalizeType(private val type: String) {
    NONE("none"),
    CHARACTERS("characters"),
    SENTENCES("sentences"),
    WORDS("words");

    fun getCapitalizeType(): Int {
        return when (this) {
            CHARACTERS -> InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            WORDS -> InputType.TYPE_TEXT_FLAG_CAP_WORDS
            SENTENCES -> InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            NONE -> 0
        }
    }

    override fun toString(): String {
        return type
    }

    companion object {
        fun fromString(value: String?): ASAPPCapitalizeType? {
            if (value == null) return null
            // The match is exact against the lowercase names, so "Words" or an unknown value gives
            // null, the same as a null input.
            return values().firstOrNull {
                value == it.toString()
            }
        }
    }
}
