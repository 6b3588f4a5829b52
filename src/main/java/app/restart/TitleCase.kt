package app.restart

/**
 * Converts a string to title case by upper-casing the first character of each
 * space-separated word, ie, "foo bar" -> "Foo Bar".
 */
fun String.toTitleCase(): String {
    // Splits on single spaces only, so repeated spaces give empty words that are kept, preserving
    // the spacing.
    return split(" ").joinToString(separator = " ") { word ->
        capitalizeWord(word)
    }
}

private fun capitalizeWord(w: String): CharSequence {
    // Empty words come from consecutive spaces and have no first character to index.
    if (w.isEmpty()) return w
    val head = w[0].uppercaseChar()
    val rest = w.substring(1)
    return head + rest
}
