package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector
import app.ssu.ui.OrderLookUpDisplayName

/** Emits the stored order lookup display name of each [Preferences] value, parsed from JSON, or null when unset. */
public class OrderLookUpDisplayNameFlowCollector<T>(
    internal val downstream: FlowCollector<OrderLookUpDisplayName?>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val json = (value as Preferences)[DataStorePreferenceStorage.PreferencesKeys.PREF_ORDER_LOOKUP_DISPLAY_NAME]
        // Gson is only called when JSON is stored. Malformed JSON makes Gson throw out of emit,
        // which ends the collection.
        val displayName = if (json == null) null else Gson().fromJson(json, OrderLookUpDisplayName::class.java)
        downstream.emit(displayName)
    }
}
