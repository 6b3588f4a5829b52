/*
 * Mutable autopay failure state whose flags default to false and card to empty.
 */
package billpay

data class AutoPayFailure(
    var autoPayFailed: Boolean = false,
    var isMOPSaved: Boolean = false,
    var failedCard: String? = ""
)
