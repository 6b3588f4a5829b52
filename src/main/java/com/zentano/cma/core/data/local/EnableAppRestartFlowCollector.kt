/*
 * Maps each upstream emission to the stored enable-app-restart flag and forwards it downstream,
 * emitting true when the key is absent.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class EnableAppRestartFlowCollector(private val downstream :FlowCollector<Any>): FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Any value that is not Preferences throws ClassCastException here.
        val preferences = value as Preferences
        downstream.emit(
            preferences[DataStorePreferenceStorage.PreferencesKeys.PREF_ENABLE_APP_RESTART] ?: true
        )
    }
}
