package com.zentano.cma.core.data.local

import h2.f_2
import lc.i_2

internal class AccessTokenCollector(private val downstream: i_2<String>) :
    i_2<f_2> {
    /**
     * A missing token is sent on as "", so downstream gets one non-null String per upstream value.
     */
    override suspend fun emit(value: f_2) {
        val accessToken = value.b(DataStorePreferenceStorage.PreferencesKeys.PREF_ACCESS_TOKEN) ?: ""
        downstream.emit(accessToken)
    }
}
