/*
 * Builds AnalyticsRequestManager objects from a Retrofit provider and a UserManager provider,
 * which are held unresolved until get() is called.
 */
package com.dradalin.chatsdk.requestmanager;

import com.dradalin.chatsdk.repository.UserManager;

import retrofit2.Retrofit;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsRequestManager_Factory implements Factory {
    private final Provider retrofitProvider;
    private final Provider userManagerProvider;

    /**
     * The providers are only stored here. Because they are raw Provider types, passing them in the
     * wrong order still compiles, but get() then fails with a ClassCastException.
     */
    public AnalyticsRequestManager_Factory(Provider retrofitProvider, Provider userManagerProvider) {
        this.retrofitProvider = retrofitProvider;
        this.userManagerProvider = userManagerProvider;
    }

    public static AnalyticsRequestManager_Factory create(Provider retrofitProvider, Provider userManagerProvider) {
        return new AnalyticsRequestManager_Factory(retrofitProvider, userManagerProvider);
    }

    public static AnalyticsRequestManager newInstance(Retrofit retrofit, UserManager userManager) {
        return new AnalyticsRequestManager(retrofit, userManager);
    }

    @Override
    public AnalyticsRequestManager get() {
        return newInstance((Retrofit) this.retrofitProvider.get(), (UserManager) this.userManagerProvider.get());
    }
}
