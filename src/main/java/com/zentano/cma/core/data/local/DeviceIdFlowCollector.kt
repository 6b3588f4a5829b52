package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Emits the stored device id of each [Preferences] value, or an empty string when unset. */
public class DeviceIdFlowCollector<T>(
    internal val downstream: FlowCollector<String>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException unless every value passed in is a Preferences.
        val deviceId = (value as Preferences)[DataStorePreferenceStorage.PreferencesKeys.PREF_DEVICE_ID]
        // An unset id reads as an empty string, so downstream never sees null.
        downstream.emit(deviceId ?: "")
    }
}
