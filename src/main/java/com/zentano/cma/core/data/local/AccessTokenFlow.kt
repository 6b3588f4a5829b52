/*
 * Exposes a Preferences flow as a String flow by wrapping each caller's collector in
 * AccessTokenCollector.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccessTokenFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        val accessTokenCollector = AccessTokenCollector(collector)
        // Each collect call starts its own upstream collection and emits one token per preferences
        // snapshot.
        upstream.collect(accessTokenCollector)
    }
}
