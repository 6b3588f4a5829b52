/*
 * Holds the outcome of a login: an optional error and result, with a non-null message that
 * defaults to ErrorHandler's default.
 */
package auth

import app.ui.UiText
import com.zentano.cma.core.util.ErrorHandler
import com.zentano.cma.core.util.Resource

data class LoginResult(val loginError: Error? = null,
                       val loginErrorMessage: UiText = ErrorHandler.getDefaultErrorMessage(),
                       val result: Resource<*>? = null)
