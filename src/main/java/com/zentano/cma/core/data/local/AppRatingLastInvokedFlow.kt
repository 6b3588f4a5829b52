package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect wraps the caller's collector so every upstream snapshot yields one app-rating
 * last-invoked string.
 */
class AppRatingLastInvokedFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        val appRatingLastInvokedCollector = AppRatingLastInvokedCollector(collector)
        upstream.collect(appRatingLastInvokedCollector)
    }
}
