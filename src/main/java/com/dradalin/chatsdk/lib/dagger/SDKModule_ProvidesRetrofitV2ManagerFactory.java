package com.dradalin.chatsdk.lib.dagger;

import Ec.o_2;

import com.google.gson.Gson;

import ic.O_2;

import lc.C_2;

import retrofit2.Retrofit;

import va.c_2;
import va.d_2;

import xa.a_2;

/**
 * Has the same shape and inputs as SDKModule_ProvidesRetrofitManagerFactory but routes to
 * providesRetrofitV2Manager. Both return Retrofit, so swapping the two bindings still compiles.
 */
public final class SDKModule_ProvidesRetrofitV2ManagerFactory implements d_2 {
    private final SDKModule module;

    private final a_2 httpClientProvider;

    private final a_2 coroutineScopeProvider;

    private final a_2 configStateFlowProvider;

    private final a_2 gsonProvider;

    public SDKModule_ProvidesRetrofitV2ManagerFactory(SDKModule module, a_2 httpClientProvider,
            a_2 coroutineScopeProvider, a_2 configStateFlowProvider,
            a_2 gsonProvider) {
        this.module = module;
        this.httpClientProvider = httpClientProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.configStateFlowProvider = configStateFlowProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Retrofit get() {
        // Dependencies are fetched in argument order on every call. The Gson and config flow
        // passed here are whatever their providers hand out at that moment.
        return providesRetrofitV2Manager(module, (o_2) httpClientProvider.get(), (O_2) coroutineScopeProvider.get(),
                (C_2) configStateFlowProvider.get(), (Gson) gsonProvider.get());
    }

    public static SDKModule_ProvidesRetrofitV2ManagerFactory create(SDKModule module,
            a_2 httpClientProvider, a_2 coroutineScopeProvider,
            a_2 configStateFlowProvider, a_2 gsonProvider) {
        return new SDKModule_ProvidesRetrofitV2ManagerFactory(module, httpClientProvider,
                coroutineScopeProvider, configStateFlowProvider, gsonProvider);
    }

    public static Retrofit providesRetrofitV2Manager(SDKModule instance, o_2 httpClient,
            O_2 coroutineScope, C_2 configStateFlow, Gson gson) {
        return c_2.c(instance.providesRetrofitV2Manager(httpClient, coroutineScope, configStateFlow, gson));
    }
}
