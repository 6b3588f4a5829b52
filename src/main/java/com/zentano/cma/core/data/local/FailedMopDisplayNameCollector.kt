package com.zentano.cma.core.data.local

import h2.f_2
import lc.i_2

internal class FailedMopDisplayNameCollector(private val downstream: i_2<String>) :
    i_2<f_2> {
    /**
     * A missing display name is emitted as "", so downstream never receives null.
     */
    override suspend fun emit(value: f_2) {
        val accessToken =
            value.b(DataStorePreferenceStorage.PreferencesKeys.PREF_FAILED_MOP_DISPLAY_NAME)
                ?: ""
        downstream.emit(accessToken)
    }
}
