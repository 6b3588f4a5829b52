/*
 * Maps each upstream emission to the stored permission-last-used value and forwards it downstream,
 * emitting an empty string when the key is absent.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PermissionLastUsedFlowCollector(private val downstream :FlowCollector<Any>): FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Any value that is not Preferences throws ClassCastException here.
        val preferences = value as Preferences
        downstream.emit(
            preferences[DataStorePreferenceStorage.PreferencesKeys.PREF_PERMISSION_LAST_USED] ?: ""
        )
    }
}
