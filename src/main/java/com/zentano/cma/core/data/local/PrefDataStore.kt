/*
 * Generic suspend key-value contract: writes a value under a string key and reads it back as a
 * nullable Flow.
 */
package com.zentano.cma.core.data.local

import kotlinx.coroutines.flow.Flow

interface PrefDataStore {
    suspend fun <T> writeData(key: String, value: T)
    suspend fun <T> readData(key: String): Flow<T?>?
}
