package com.zentano.cma.core.data.local

import h2.c_2

/**
 * Uses an empty string as the reset value for the phone status key.
 */
suspend fun c_2.clearPhoneStatus() {
    this.i(DataStorePreferenceStorage.PreferencesKeys.PREF_PHONE_STATUS, "")
}
