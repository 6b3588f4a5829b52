package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of the phone number, mapped from the given flow of [Preferences].
 */
public class PhoneNumberFlow(
    internal val upstream: Flow<Preferences>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Emits one number per upstream value, repeats included, and ends or fails when upstream
        // does.
        upstream.collect(PhoneNumberFlowCollector<Preferences>(collector))
    }
}
