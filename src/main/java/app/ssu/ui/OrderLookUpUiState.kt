/*
 * Optional error code and message for order lookup; both null by default.
 */
package app.ssu.ui

data class OrderLookUpUiState(
    val errorCode: String? = null,
    val errorMessage: String? = null
)
