/*
 * Defines four singleton account-status errors. Each one returns its own fixed errorCode string
 * through the AppError override. Because the class is sealed, a when over these subtypes can be
 * exhaustive.
 */
package app.auth.errors

import com.zentano.cma.core.util.AppError

/**
 * Errors related to user account status
 */
sealed class AccountStatusError : AppError() {
    object BusinessAccountError : AccountStatusError() {
        private val code = "IsBusinessAccount"
        override val errorCode: String
            get() = code
    }

    object HardPavedError : AccountStatusError() {
        private val code = "hard_paved"
        override val errorCode: String
            get() = code
    }

    object ActiveTempPasswordError : AccountStatusError() {
        private val code = "active_temp_password"
        override val errorCode: String
            get() = code
    }

    object ExpiredTempPasswordError : AccountStatusError() {
        private val code = "expired_temp_password"
        override val errorCode: String
            get() = code
    }

    /**
     * The empty companion lets callers declare extension members on AccountStatusError.Companion.
     */
    companion object
}
