/*
 * Couples an Int error text with a string validator, state and type.
 */
package app.ui.field

data class ErrorField(
    val text: Int,
    val validator: (String) -> Boolean,
    val state: FieldState = FieldState.DEFAULT,
    val type: FieldType
)
