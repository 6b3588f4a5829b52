/*
 * Returns names of required arguments not already flagged missing that the given predicate still
 * reports as missing.
 */
package app.args

fun Map<String, ArgumentValue?>.findMissingArguments(
    isArgumentMissing: (String) -> Boolean
): List<String> {
    val finerArgumentFilters = filterValues {
        !it!!.isMissing && !it.isOptional
    }
    return finerArgumentFilters.keys.filter {
        isArgumentMissing(it)
    }
}
