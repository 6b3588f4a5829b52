package form

import app.auth.errors.IdentityError
import app.ui.UiText

/**
 * The create-ID form's overall state: the error shown above the fields and its message, whether
 * that error belongs to the ID (opid), and whether the password is shown.
 */
data class FormState(
    val error: IdentityError? = null,
    val errorMessage: UiText? = null,
    val opid: Boolean = false,
    val isVisible: Boolean = false
)
