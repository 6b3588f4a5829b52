/*
 * Holds the login screen's display state as one value with defaults; isUrlOpen alone can be
 * changed in place.
 */
package app.login

import app.ui.UiText
import com.zentano.cma.core.util.ErrorHandler

data class LoginState(
    val isLoading: Boolean = false,
    val isPasswordVisible: Boolean = false,
    val loginError: Error? = null,
    val loginErrorMessage: UiText = ErrorHandler.getDefaultErrorMessage(),
    val isLoginReady: Boolean = false,
    var isUrlOpen: Boolean = false
)
