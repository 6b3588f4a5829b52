/*
 * Pairs an edited field's text with its validation state, defaulting to empty and NoStatus.
 */
package app.mywifi.components

data class EditWiFiTextFieldState(
    val text: String = "",
    val fieldState: ValidationState = ValidationState.NoStatus
)
