package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Emits the stored phone number of each [Preferences] value, or an empty string when unset. */
public class PhoneNumberFlowCollector<T>(
    internal val downstream: FlowCollector<String>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException unless every value passed in is a Preferences.
        val phoneNumber = (value as Preferences)[DataStorePreferenceStorage.PreferencesKeys.PREF_PHONE_NUMBER]
        // An unset number reads as an empty string, so downstream never sees null.
        downstream.emit(phoneNumber ?: "")
    }
}
