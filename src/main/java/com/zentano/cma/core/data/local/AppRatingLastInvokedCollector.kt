package com.zentano.cma.core.data.local

import h2.f_2
import lc.i_2

internal class AppRatingLastInvokedCollector(private val downstream: i_2<String>) :
    i_2<f_2> {
    /**
     * A missing last-invoked value is emitted as "", so downstream never receives null.
     */
    override suspend fun emit(value: f_2) {
        val accessToken =
            value.b(DataStorePreferenceStorage.PreferencesKeys.PREF_APP_RATING_LAST_INVOKED)
                ?: ""
        downstream.emit(accessToken)
    }
}
