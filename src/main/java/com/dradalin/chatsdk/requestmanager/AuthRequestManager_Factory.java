/*
 * Builds AuthRequestManager objects from five providers: Retrofit, a MutableStateFlow of
 * configuration, MetricsManager, Gson and UserManager. The providers are kept unresolved. Each
 * get() call resolves all five and passes them to newInstance, and newInstance can also be called
 * directly with ready-made objects.
 */
package com.dradalin.chatsdk.requestmanager;

import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.repository.UserManager;
import com.google.gson.Gson;

import kotlinx.coroutines.flow.MutableStateFlow;

import retrofit2.Retrofit;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRequestManager_Factory implements Factory {
    private final Provider configStateFlowProvider;
    private final Provider gsonProvider;
    private final Provider metricsManagerProvider;
    private final Provider retrofitProvider;
    private final Provider userManagerProvider;

    /**
     * Callers of create must pass the providers in this order: retrofit, config flow, metrics,
     * gson, user manager. This order differs from the field order. The raw Provider types let a
     * mismatch compile, and it only surfaces as a ClassCastException in get().
     */
    public AuthRequestManager_Factory(Provider retrofitProvider, Provider configStateFlowProvider, Provider metricsManagerProvider, Provider gsonProvider, Provider userManagerProvider) {
        this.retrofitProvider = retrofitProvider;
        this.configStateFlowProvider = configStateFlowProvider;
        this.metricsManagerProvider = metricsManagerProvider;
        this.gsonProvider = gsonProvider;
        this.userManagerProvider = userManagerProvider;
    }

    public static AuthRequestManager_Factory create(Provider retrofitProvider, Provider configStateFlowProvider, Provider metricsManagerProvider, Provider gsonProvider, Provider userManagerProvider) {
        return new AuthRequestManager_Factory(retrofitProvider, configStateFlowProvider, metricsManagerProvider, gsonProvider, userManagerProvider);
    }

    public static AuthRequestManager newInstance(Retrofit retrofit, MutableStateFlow configStateFlow, MetricsManager metricsManager, Gson gson, UserManager userManager) {
        return new AuthRequestManager(retrofit, configStateFlow, metricsManager, gson, userManager);
    }

    @Override
    public AuthRequestManager get() {
        // Each call resolves every provider again. Whether two AuthRequestManager instances share
        // a Gson or UserManager therefore depends on the providers passed in.
        return newInstance((Retrofit) this.retrofitProvider.get(), (MutableStateFlow) this.configStateFlowProvider.get(), (MetricsManager) this.metricsManagerProvider.get(), (Gson) this.gsonProvider.get(), (UserManager) this.userManagerProvider.get());
    }
}
