package ssu.presentation

import tf.a_2

private suspend fun SavePhoneDetailsEffect(
    phoneNumber: String?,
    viewModel: OrderLookUpViewModel,
    phoneStatus: String
) {
    // A null or empty number clears the stored one, so no earlier value is kept.
    if (!phoneNumber.isNullOrEmpty()) {
        a_2.a.i("Provision")
            .a("Saving phoneNumber to Pref: $phoneNumber")
        viewModel.preferenceStorage.savePhoneNumber(phoneNumber)
    } else {
        a_2.a.i("Provision")
            .a("phoneNumber is empty, clearing stored value")
        viewModel.preferenceStorage.clearPhoneNumber()
    }

    // An empty status clears the stored one instead of saving it.
    if (phoneStatus.isNotEmpty()) {
        a_2.a.i("Provision")
            .a("Saving PhoneStatus to Pref:$phoneStatus")
        viewModel.preferenceStorage.savePhoneStatus(phoneStatus)
    } else {
        a_2.a.i("Provision")
            .a("PhoneStatus is empty, clearing stored value")
        viewModel.preferenceStorage.clearPhoneStatus()
    }
}
