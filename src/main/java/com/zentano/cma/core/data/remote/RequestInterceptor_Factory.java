/*
 * Dagger factory that builds a RequestInterceptor from two providers, one for PreferenceStorage
 * and one for DbDataStore. Both are resolved again on every get call, so nothing is cached here.
 */
package com.zentano.cma.core.data.remote;

import com.zentano.cma.core.data.local.DbDataStore;
import com.zentano.cma.core.data.local.PreferenceStorage;

import dagger.internal.Factory;

public final class RequestInterceptor_Factory implements Factory {

    private final Factory dbDataStoreProvider;
    private final Factory preferenceStorageProvider;

    /**
     * The arguments come in the order preferences first, then database store. The fields are
     * declared in the reverse order, which has no effect on behaviour.
     */
    public static RequestInterceptor_Factory create(Factory preferenceStorageProvider, Factory dbDataStoreProvider) {
        return new RequestInterceptor_Factory(preferenceStorageProvider, dbDataStoreProvider);
    }

    public static RequestInterceptor newInstance(PreferenceStorage preferenceStorage, DbDataStore dbDataStore) {
        return new RequestInterceptor(preferenceStorage, dbDataStore);
    }

    @Override
    public RequestInterceptor get() {
        // Both providers are queried in argument order, preferences before the database store, and
        // each result is cast from the raw Factory type.
        return newInstance((PreferenceStorage) this.preferenceStorageProvider.get(), (DbDataStore) this.dbDataStoreProvider.get());
    }

    private RequestInterceptor_Factory(Factory preferenceStorageProvider, Factory dbDataStoreProvider) {
        this.preferenceStorageProvider = preferenceStorageProvider;
        this.dbDataStoreProvider = dbDataStoreProvider;
    }
}
