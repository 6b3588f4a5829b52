/*
 * Dagger factory that builds a new DataStorePreferenceStorage each time get is called. It takes
 * the DataStore from an injected provider.
 */
package com.zentano.cma.core.data.local;

import androidx.datastore.core.DataStore;

import dagger.internal.Factory;

public final class DataStorePreferenceStorage_Factory implements Factory {

    private final Factory dataStoreProvider;

    public static DataStorePreferenceStorage_Factory create(Factory dataStoreProvider) {
        return new DataStorePreferenceStorage_Factory(dataStoreProvider);
    }

    public static DataStorePreferenceStorage newInstance(DataStore dataStore) {
        return new DataStorePreferenceStorage(dataStore);
    }

    @Override
    public DataStorePreferenceStorage get() {
        // Pulls a fresh value from the provider on every call and casts it, because the provider
        // is held as a raw Factory.
        return newInstance((DataStore) this.dataStoreProvider.get());
    }

    private DataStorePreferenceStorage_Factory(Factory dataStoreProvider) {
        this.dataStoreProvider = dataStoreProvider;
    }
}
