/*
 * Outcome of a login attempt, with separate IdentityError slots for username, password and the
 * overall login, plus the response wrapped in Resource.
 */
package com.zentano.cma.feature_auth.data.remote.response

import app.auth.errors.IdentityError
import com.zentano.cma.core.data.remote.GenericErrorResponse
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_auth.data.model.LoginResponse

data class LoginResult(
    val userNameError: IdentityError? = null,
    val passwordError: IdentityError? = null,
    val result: Resource<LoginResponse>? = null,
    val loginError: IdentityError? = null,
    var loginErrorMessage: String = ""
) : GenericErrorResponse()
