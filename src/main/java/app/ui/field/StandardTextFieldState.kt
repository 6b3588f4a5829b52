package app.ui.field

/**
 * Holds UI state for the standard text field
 */
data class StandardTextFieldState(
    val text: String = "",
    val error: Error? = null,
    val showError: Boolean? = false,
    val errorList: List<ErrorField> = listOf()
)
