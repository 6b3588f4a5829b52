/*
 * Maps the wire integer in an event's ephemeralType field to a constant; getEphemeralType returns
 * UNKNOWN for any unlisted value.
 */
package com.dradalin.chatsdk.events

enum class EphemeralType(val intValue: Int) {
    UNKNOWN(-1),
    TYPING_STATUS(1),
    CONTINUE_FLOW(8),
    REFRESH_CONTEXT(10),
    PARTNER_EVENT(14),
    CALL_IN_PROGRESS(21);

    companion object {
        fun getEphemeralType(intValue: Int): EphemeralType =
            values().firstOrNull { it.intValue == intValue } ?: UNKNOWN
    }
}
