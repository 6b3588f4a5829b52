/*
 * Keeps the supplied resolvers and a cache created by the storage manager, and implements
 * `SamResolver`.
 */
package app.sam.resolver

import storage.StorageManager

class LazySamResolvers(
    storageManager: StorageManager,
    samWithReceiverResolvers: Iterable<*>
) : SamResolver {
    private val resolvers: Iterable<*> = samWithReceiverResolvers

    private val cache = storageManager.createCache()
}
