/*
 * Maps each DataStore Preferences snapshot to the stored access token and emits it downstream,
 * turning a missing key into an empty string.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class AccessTokenCollector(private val downstream: FlowCollector<String>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val accessToken = value[DataStorePreferenceStorage.PreferencesKeys.PREF_ACCESS_TOKEN] ?: ""
        downstream.emit(accessToken)
    }
}
