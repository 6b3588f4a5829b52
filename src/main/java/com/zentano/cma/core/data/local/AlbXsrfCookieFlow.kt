/*
 * Exposes the ALB XSRF cookie as a string flow by collecting upstream through an
 * AlbXsrfCookieCollector.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps collected [Preferences] values to a non-null String
 *
 */
class AlbXsrfCookieFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Every upstream emission yields one downstream string, even when unchanged.
        upstream.collect(
            AlbXsrfCookieCollector(
                collector
            )
        )
    }
}
