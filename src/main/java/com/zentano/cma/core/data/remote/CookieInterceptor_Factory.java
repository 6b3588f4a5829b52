/*
 * Dagger factory that produces CookieInterceptor instances. get asks the stored provider for a
 * PreferenceStorage and passes it to newInstance, which callers can also use directly to skip the
 * provider.
 */
package com.zentano.cma.core.data.remote;

import com.zentano.cma.core.data.local.PreferenceStorage;

import dagger.internal.Factory;

public final class CookieInterceptor_Factory implements Factory {

    private final Factory preferenceStorageProvider;

    public static CookieInterceptor_Factory create(Factory preferenceStorageProvider) {
        return new CookieInterceptor_Factory(preferenceStorageProvider);
    }

    public static CookieInterceptor newInstance(PreferenceStorage preferenceStorage) {
        return new CookieInterceptor(preferenceStorage);
    }

    @Override
    public CookieInterceptor get() {
        // The cast is needed because the provider is a raw Factory; a value of the wrong type
        // fails here with ClassCastException.
        return newInstance((PreferenceStorage) this.preferenceStorageProvider.get());
    }

    private CookieInterceptor_Factory(Factory preferenceStorageProvider) {
        this.preferenceStorageProvider = preferenceStorageProvider;
    }
}
