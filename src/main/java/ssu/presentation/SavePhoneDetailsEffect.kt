/*
 * Persists the phone number and phone status to the view model's preference storage, saving each
 * non-empty value and clearing its stored value otherwise.
 */
package ssu.presentation

import timber.log.Timber

internal suspend fun SavePhoneDetailsEffect(
    phoneNumber: String?,
    viewModel: OrderLookUpViewModel,
    phoneStatus: String
) {
    // Null and empty are treated alike, so a missing number erases any previously saved one,
    // independently of the status handling below.
    if (!phoneNumber.isNullOrEmpty()) {
        Timber.tag("Provision")
            .d("Saving phoneNumber to Pref: $phoneNumber")
        viewModel.preferenceStorage.savePhoneNumber(phoneNumber)
    } else {
        Timber.tag("Provision")
            .d("phoneNumber is empty, clearing stored value")
        viewModel.preferenceStorage.clearPhoneNumber()
    }

    if (phoneStatus.isNotEmpty()) {
        Timber.tag("Provision")
            .d("Saving PhoneStatus to Pref:$phoneStatus")
        viewModel.preferenceStorage.savePhoneStatus(phoneStatus)
    } else {
        Timber.tag("Provision")
            .d("PhoneStatus is empty, clearing stored value")
        viewModel.preferenceStorage.clearPhoneStatus()
    }
}
