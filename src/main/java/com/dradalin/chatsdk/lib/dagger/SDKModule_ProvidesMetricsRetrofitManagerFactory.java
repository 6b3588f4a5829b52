/*
 * Produces the metrics Retrofit instance from three inputs: an OkHttpClient, a CoroutineScope and
 * the config MutableStateFlow. get() resolves the three providers in that order, casts each one
 * and passes them by position to the module. The static method lets callers that already hold
 * these objects skip the providers, and it applies the same non-null check to the result.
 */
package com.dradalin.chatsdk.lib.dagger;

import okhttp3.OkHttpClient;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

import retrofit2.Retrofit;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SDKModule_ProvidesMetricsRetrofitManagerFactory implements Factory {
    private final SDKModule module;

    private final Provider httpClientProvider;

    private final Provider coroutineScopeProvider;

    /**
     * Expected to yield the config MutableStateFlow; the flow object itself is passed to the
     * module, not a snapshot of its current value.
     */
    private final Provider configStateFlowProvider;

    public SDKModule_ProvidesMetricsRetrofitManagerFactory(SDKModule module, Provider httpClientProvider,
            Provider coroutineScopeProvider, Provider configStateFlowProvider) {
        this.module = module;
        this.httpClientProvider = httpClientProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.configStateFlowProvider = configStateFlowProvider;
    }

    @Override
    public Retrofit get() {
        return providesMetricsRetrofitManager(module, (OkHttpClient) httpClientProvider.get(),
                (CoroutineScope) coroutineScopeProvider.get(), (MutableStateFlow) configStateFlowProvider.get());
    }

    public static SDKModule_ProvidesMetricsRetrofitManagerFactory create(SDKModule module,
            Provider httpClientProvider, Provider coroutineScopeProvider,
            Provider configStateFlowProvider) {
        return new SDKModule_ProvidesMetricsRetrofitManagerFactory(module, httpClientProvider,
                coroutineScopeProvider, configStateFlowProvider);
    }

    public static Retrofit providesMetricsRetrofitManager(SDKModule instance, OkHttpClient httpClient,
            CoroutineScope coroutineScope, MutableStateFlow configStateFlow) {
        // Argument order here must match the module method's signature: client, then scope, then
        // flow.
        return Preconditions.checkNotNullFromProvides(instance.providesMetricsRetrofitManager(httpClient, coroutineScope, configStateFlow));
    }
}
