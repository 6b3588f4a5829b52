package restart

/** Each space-separated word with its first letter in upper case, e.g. "paper bill" gives "Paper Bill". */
fun String.capitalizeWords(): String =
    split(" ").joinToString(" ") { word -> word.replaceFirstChar { it.titlecase() } }
