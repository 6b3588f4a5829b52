package com.dradalin.chatsdk.models

/**
 * Which outgoing text a redaction rule applies to; sent by the server as a number.
 * ALL_TEXT rules apply to every outgoing text, PARTIAL_TEXT rules only to text still being
 * written (typing preview, autocomplete).
 */
enum class RedactionRuleType(val value: Int) {
    UNKNOWN(0),
    ALL_TEXT(1),
    PARTIAL_TEXT(2);

    companion object {
        /**
         * Unmatched values map to UNKNOWN.
         */
        fun fromValue(value: Int): RedactionRuleType =
            values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
