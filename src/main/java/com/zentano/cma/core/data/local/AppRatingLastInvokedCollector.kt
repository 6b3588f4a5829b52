/*
 * Maps each Preferences snapshot to the app-rating last-invoked value and forwards it downstream.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class AppRatingLastInvokedCollector(private val downstream: FlowCollector<String>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key is emitted as an empty string, so downstream never receives null.
        val accessToken =
            value[DataStorePreferenceStorage.PreferencesKeys.PREF_APP_RATING_LAST_INVOKED]
                ?: ""
        downstream.emit(accessToken)
    }
}
