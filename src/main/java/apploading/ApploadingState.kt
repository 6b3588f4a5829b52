/*
 * Holds two mutable flags recording whether account loading failed or succeeded.
 */
package apploading

data class ApploadingState(
    var isAccountFailed: Boolean = false,
    var isAccountSuccess: Boolean = false
)
