/*
 * Maps each Preferences snapshot to its device model entry and emits it downstream, with an empty
 * string when the key is absent.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DeviceModelFlowCollector<T>(private val downstream: FlowCollector<String>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Each value must be a Preferences; any other type makes this cast throw
        // ClassCastException.
        val state = (value as Preferences)[DataStorePreferenceStorage.PreferencesKeys.PREF_DEVICE_MODEL] ?: ""
        downstream.emit(state)
    }
}
