package com.dradalin.chatsdk.churros

/**
 * Add appropriate suffix to Non-zero number. i.e.
 *
 * 5.toOrdinalNumeral() = 5th
 * 100.toOrdinalNumeral() = 100th
 */
fun Int.toOrdinalNumeral(): String {
    val suffix = when {
        // Checked first so 11, 12, 13, 111 and 112 get "th" rather than "st", "nd" or "rd".
        listOf(11, 12, 13).contains(this % 100) -> "th"
        this % 10 == 1 -> "st"
        this % 10 == 2 -> "nd"
        this % 10 == 3 -> "rd"
        else -> "th"
    }
    return "$this$suffix"
}
