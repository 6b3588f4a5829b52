package com.dradalin.chatsdk.lib.dagger;

import Ec.o_2;

import ic.O_2;

import lc.C_2;

import retrofit2.Retrofit;

import va.c_2;
import va.d_2;

import xa.a_2;

/**
 * Builds the metrics Retrofit from three provider-supplied inputs. Unlike the other Retrofit
 * factories in this package, it passes the module no Gson.
 */
public final class SDKModule_ProvidesMetricsRetrofitManagerFactory implements d_2 {
    private final SDKModule module;

    private final a_2 httpClientProvider;

    private final a_2 coroutineScopeProvider;

    private final a_2 configStateFlowProvider;

    public SDKModule_ProvidesMetricsRetrofitManagerFactory(SDKModule module, a_2 httpClientProvider,
            a_2 coroutineScopeProvider, a_2 configStateFlowProvider) {
        this.module = module;
        this.httpClientProvider = httpClientProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.configStateFlowProvider = configStateFlowProvider;
    }

    @Override
    public Retrofit get() {
        // Providers are read left to right: HTTP client, coroutine scope, then config flow. Each
        // cast must match the module's parameter types, or the call throws ClassCastException.
        return providesMetricsRetrofitManager(module, (o_2) httpClientProvider.get(),
                (O_2) coroutineScopeProvider.get(), (C_2) configStateFlowProvider.get());
    }

    public static SDKModule_ProvidesMetricsRetrofitManagerFactory create(SDKModule module,
            a_2 httpClientProvider, a_2 coroutineScopeProvider,
            a_2 configStateFlowProvider) {
        return new SDKModule_ProvidesMetricsRetrofitManagerFactory(module, httpClientProvider,
                coroutineScopeProvider, configStateFlowProvider);
    }

    public static Retrofit providesMetricsRetrofitManager(SDKModule instance, o_2 httpClient,
            O_2 coroutineScope, C_2 configStateFlow) {
        return c_2.c(instance.providesMetricsRetrofitManager(httpClient, coroutineScope, configStateFlow));
    }
}
