/*
 * Closed set of phone setup outcomes: success, loading, no phone, failure.
 */
package ssu.presentation

sealed class PhoneSetupState {
    data object PhoneSuccess : PhoneSetupState()
    data object Loading : PhoneSetupState()
    data object NoPhone : PhoneSetupState()
    data object PhoneFailure : PhoneSetupState()
}
