/*
 * Returns true only when both autoPayFailed and isMOPSaved are true.
 */
package billpay

fun AutoPayFailure.isEnabledAndReady(): Boolean =
    autoPayFailed && isMOPSaved
