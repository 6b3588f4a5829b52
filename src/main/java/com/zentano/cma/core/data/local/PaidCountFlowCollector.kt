/*
 * Maps each Preferences snapshot to its bill paid count and emits it downstream, with 0 when the
 * key is absent.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PaidCountFlowCollector<T>(private val downstream: FlowCollector<Int>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not a Preferences makes this cast throw ClassCastException.
        val state = (value as Preferences)[DataStorePreferenceStorage.PreferencesKeys.PREF_BILL_PAID_COUNT] ?: 0
        downstream.emit(state)
    }
}
