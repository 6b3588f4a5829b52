/*
 * Dagger factory that produces a new CookieRequestIntercepter on each get. It resolves a
 * PreferenceStorage from the stored provider and passes it to newInstance.
 */
package com.zentano.cma.core.data.remote;

import com.zentano.cma.core.data.local.PreferenceStorage;

import dagger.internal.Factory;

public final class CookieRequestIntercepter_Factory implements Factory {

    private final Factory preferenceStorageProvider;

    /**
     * create is the only way to build the factory, because the constructor is private.
     */
    public static CookieRequestIntercepter_Factory create(Factory preferenceStorageProvider) {
        return new CookieRequestIntercepter_Factory(preferenceStorageProvider);
    }

    public static CookieRequestIntercepter newInstance(PreferenceStorage preferenceStorage) {
        return new CookieRequestIntercepter(preferenceStorage);
    }

    @Override
    public CookieRequestIntercepter get() {
        // The result is cast from the raw Factory type, so a provider of the wrong type fails
        // here.
        return newInstance((PreferenceStorage) this.preferenceStorageProvider.get());
    }

    private CookieRequestIntercepter_Factory(Factory preferenceStorageProvider) {
        this.preferenceStorageProvider = preferenceStorageProvider;
    }
}
