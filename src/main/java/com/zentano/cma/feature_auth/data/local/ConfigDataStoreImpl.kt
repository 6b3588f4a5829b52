/*
 * Supplies a PrefDataStore implementation for configuration values, with generic keyed reads
 * returned as a Flow and keyed suspend writes.
 */
package com.zentano.cma.feature_auth.data.local

import com.zentano.cma.core.data.local.PrefDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class ConfigDataStoreImpl : PrefDataStore {

    override suspend fun <T> readData(key: String): Flow<T?> {
       return flow {

       }
    }

    override suspend fun <T> writeData(key: String, value: T) {
        TODO("Not yet implemented")
    }
}
