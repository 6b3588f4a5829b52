package form

/**
 * What the user does on the create-ID form: edits of the ID and password fields, leaving the ID
 * field, showing the password, submitting, and the reset after a failed submit.
 */
sealed class FormEvent {
    data class OptimumIdChanged(val text: String) : FormEvent()
    data class DisplayNameChanged(val text: String) : FormEvent()
    object OptimumIdFocusLost : FormEvent()
    object ToggleVisibility : FormEvent()
    object SubmitClicked : FormEvent()
    object Reset : FormEvent()
}
