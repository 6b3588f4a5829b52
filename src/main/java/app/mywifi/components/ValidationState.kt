/*
 * Lists the possible outcomes as singleton data objects. Because the class is sealed, a `when`
 * over it can cover every case without an else branch.
 */
package app.mywifi.components

/**
 * Validation result of an edited Wi-Fi text field.
 */
sealed class ValidationState {
    data object NetworkNameBlank : ValidationState()
    data object MinimumNotMatch : ValidationState()
    data object MinimumMatch : ValidationState()
    data object NoStatus : ValidationState()
    data object NameStartEndSpace : ValidationState()
    data object NameIllegal : ValidationState()
    data object PasswordStartEndSpace : ValidationState()
}
