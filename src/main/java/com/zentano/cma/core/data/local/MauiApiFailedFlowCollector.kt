/*
 * Maps each upstream emission to the stored MAUI-API-failed flag and forwards it downstream,
 * emitting false when the key is absent.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MauiApiFailedFlowCollector(private val downstream :FlowCollector<Any>): FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Any value that is not Preferences throws ClassCastException here.
        val preferences = value as Preferences
        downstream.emit(
            preferences[DataStorePreferenceStorage.PreferencesKeys.PREF_IS_MAUI_API_FAILED] ?: false
        )
    }
}
