/*
 * Builds UserDeviceRequestManager objects from Retrofit, UserManager and MetricsManager providers.
 * get() resolves all three on each call, casts them, and passes them to newInstance, which invokes
 * the constructor in that order.
 */
package com.dradalin.chatsdk.requestmanager;

import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.repository.UserManager;

import retrofit2.Retrofit;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDeviceRequestManager_Factory implements Factory {
    private final Provider metricsManagerProvider;
    private final Provider retrofitProvider;
    private final Provider userManagerProvider;

    /**
     * Expected order is retrofit, user manager, metrics manager, which differs from the field
     * order. A swapped raw provider compiles and fails only when get() casts its value.
     */
    public UserDeviceRequestManager_Factory(Provider retrofitProvider, Provider userManagerProvider, Provider metricsManagerProvider) {
        this.retrofitProvider = retrofitProvider;
        this.userManagerProvider = userManagerProvider;
        this.metricsManagerProvider = metricsManagerProvider;
    }

    public static UserDeviceRequestManager_Factory create(Provider retrofitProvider, Provider userManagerProvider, Provider metricsManagerProvider) {
        return new UserDeviceRequestManager_Factory(retrofitProvider, userManagerProvider, metricsManagerProvider);
    }

    public static UserDeviceRequestManager newInstance(Retrofit retrofit, UserManager userManager, MetricsManager metricsManager) {
        return new UserDeviceRequestManager(retrofit, userManager, metricsManager);
    }

    @Override
    public UserDeviceRequestManager get() {
        // A fresh resolution per call means instance sharing is decided by the providers, not by
        // this factory.
        return newInstance((Retrofit) this.retrofitProvider.get(), (UserManager) this.userManagerProvider.get(), (MetricsManager) this.metricsManagerProvider.get());
    }
}
