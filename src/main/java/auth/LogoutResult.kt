/*
 * Holds the outcome of a logout: an optional error and result, with a non-null message that
 * defaults to ErrorHandler's default.
 */
package auth

import app.ui.UiText
import com.zentano.cma.core.util.ErrorHandler
import com.zentano.cma.core.util.Resource

data class LogoutResult(val logoutError: Error? = null,
                        val logoutErrorMessage: UiText = ErrorHandler.getDefaultErrorMessage(),
                        val result: Resource<*>? = null)
