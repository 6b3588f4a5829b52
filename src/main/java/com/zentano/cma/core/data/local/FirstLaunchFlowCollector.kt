package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Emits the stored first-launch flag of each [Preferences] value, defaulting to true when unset. */
public class FirstLaunchFlowCollector<T>(
    internal val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException unless every value passed in is a Preferences.
        val firstLaunch = (value as Preferences)[DataStorePreferenceStorage.PreferencesKeys.FIRST_LAUNCH]
        // A missing key counts as a first launch.
        downstream.emit(firstLaunch ?: true)
    }
}
