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
 * Builds the main Retrofit from the same inputs as the metrics factory, plus Gson. Keep the
 * parameter order of the constructor, create and the static method in step, because all four
 * providers are passed positionally.
 */
public final class SDKModule_ProvidesRetrofitManagerFactory implements d_2 {
    private final SDKModule module;

    private final a_2 httpClientProvider;

    private final a_2 coroutineScopeProvider;

    private final a_2 configStateFlowProvider;

    private final a_2 gsonProvider;

    public SDKModule_ProvidesRetrofitManagerFactory(SDKModule module, a_2 httpClientProvider,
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
        // Each get() pulls all four dependencies again, in argument order, before calling the
        // module.
        return providesRetrofitManager(module, (o_2) httpClientProvider.get(), (O_2) coroutineScopeProvider.get(),
                (C_2) configStateFlowProvider.get(), (Gson) gsonProvider.get());
    }

    public static SDKModule_ProvidesRetrofitManagerFactory create(SDKModule module,
            a_2 httpClientProvider, a_2 coroutineScopeProvider,
            a_2 configStateFlowProvider, a_2 gsonProvider) {
        return new SDKModule_ProvidesRetrofitManagerFactory(module, httpClientProvider,
                coroutineScopeProvider, configStateFlowProvider, gsonProvider);
    }

    public static Retrofit providesRetrofitManager(SDKModule instance, o_2 httpClient,
            O_2 coroutineScope, C_2 configStateFlow, Gson gson) {
        return c_2.c(instance.providesRetrofitManager(httpClient, coroutineScope, configStateFlow, gson));
    }
}
