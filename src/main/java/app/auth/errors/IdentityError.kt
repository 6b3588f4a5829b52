/*
 * Defines nine singleton identity errors covering ID saving and availability, empty fields,
 * credentials, API failure and VPN connection. Each one returns a fixed errorCode string through
 * the AppError override. Because the class is sealed, a when over these subtypes can be
 * exhaustive.
 */
package app.auth.errors

import com.zentano.cma.core.util.AppError

sealed class IdentityError : AppError() {
    object SaveOptimumIdError : IdentityError() {
        /**
         * The code is declared var, but it is private and nothing in this file reassigns it. So
         * errorCode returns the same string on every read.
         */
        private var code = "save_optimum_id_error"
        override val errorCode: String
            get() = code
    }

    object IdUnavailableError : IdentityError() {
        private var code = "id_unavailable"
        override val errorCode: String
            get() = code

    }

    /**
     * These codes differ from FieldBothEmptyError's, so the two both-empty cases stay
     * distinguishable by errorCode.
     */
    object CreateIdBothEmptyError : IdentityError() {
        private val code = "create_id_both_fields_empty"
        override val errorCode: String
            get() = code
    }


    object FieldBothEmptyError : IdentityError() {
        private val code = "field_both_empty"
        override val errorCode: String
            get() = code
    }

    object OptimumIdEmptyError : IdentityError() {
        private val code = "optimum_id_empty"
        override val errorCode: String
            get() = code
    }

    object PasswordEmptyError : IdentityError() {
        private val code = "password_empty"
        override val errorCode: String
            get() = code
    }

    object CredentialsError : IdentityError() {
        private var code = "credentials_error"
        override val errorCode: String
            get() = code
    }

    object ApiFailError : IdentityError() {
        private var code = "api_fail_error"
        override val errorCode: String
            get() = code
    }

    object VpnConnectedError : IdentityError() {
        private var code = "vpn_connected_error"
        override val errorCode: String
            get() = code
    }

    /**
     * The empty companion lets callers declare extension members on IdentityError.Companion.
     */
    companion object

}
