package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Emits the stored phone status of each [Preferences] value, or an empty string when unset. */
public class PhoneStatusFlowCollector<T>(
    internal val downstream: FlowCollector<String>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException unless every value passed in is a Preferences.
        val phoneStatus = (value as Preferences)[DataStorePreferenceStorage.PreferencesKeys.PREF_PHONE_STATUS]
        // An unset status reads as an empty string, so downstream never sees null.
        downstream.emit(phoneStatus ?: "")
    }
}
