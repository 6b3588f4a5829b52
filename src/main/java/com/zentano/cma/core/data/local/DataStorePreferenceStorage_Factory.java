package com.zentano.cma.core.data.local;

import d2.i_2;

import va.d_2;

public final class DataStorePreferenceStorage_Factory implements d_2 {

    private final d_2 dataStoreProvider;

    public static DataStorePreferenceStorage_Factory create(d_2 dataStoreProvider) {
        return new DataStorePreferenceStorage_Factory(dataStoreProvider);
    }

    public static DataStorePreferenceStorage newInstance(i_2 dataStore) {
        return new DataStorePreferenceStorage(dataStore);
    }

    /**
     * Asks the provider on every call and builds a new DataStorePreferenceStorage each time;
     * nothing is cached here.
     */
    @Override
    public DataStorePreferenceStorage get() {
        // The cast throws ClassCastException if the provider yields a value of another type.
        return newInstance((i_2) this.dataStoreProvider.get());
    }

    private DataStorePreferenceStorage_Factory(d_2 dataStoreProvider) {
        this.dataStoreProvider = dataStoreProvider;
    }
}
