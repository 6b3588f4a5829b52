/*
 * Lookup outcome: Idle with no data, or Success carrying a code string.
 */
package app.ssu.ui

sealed class LookupResult {
    object Idle : LookupResult()
    data class Success(val code: String) : LookupResult()
}
