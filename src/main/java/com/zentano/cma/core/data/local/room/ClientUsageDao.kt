package com.zentano.cma.core.data.local.room

import com.zentano.cma.core.data.local.model.ClientUsage

import kotlinx.coroutines.flow.Flow

interface ClientUsageDao {
    fun insertAllClientUsage(pauseStatuses: List<ClientUsage>)

    fun deleteAll()

    // Replaces all stored client usages with the given ones
    fun clearAndInsert(clientUsages: List<ClientUsage>) {
        // Delete runs first, so an empty list leaves the table empty.
        deleteAll()
        insertAllClientUsage(clientUsages)
    }

    fun getClientUsageCount(): Flow<Int>
}
