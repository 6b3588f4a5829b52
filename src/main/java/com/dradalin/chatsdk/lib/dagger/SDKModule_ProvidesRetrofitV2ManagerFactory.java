/*
 * Supplies a second Retrofit instance through the module's providesRetrofitV2Manager. It is fed by
 * the same four kinds of input as the non-V2 factory: client, scope, config flow and Gson. Each
 * get() re-reads all four providers and calls the module again, so any reuse across calls depends
 * on what the providers and the module return.
 */
package com.dradalin.chatsdk.lib.dagger;

import okhttp3.OkHttpClient;

import com.google.gson.Gson;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

import retrofit2.Retrofit;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SDKModule_ProvidesRetrofitV2ManagerFactory implements Factory {
    private final SDKModule module;

    private final Provider httpClientProvider;

    private final Provider coroutineScopeProvider;

    private final Provider configStateFlowProvider;

    private final Provider gsonProvider;

    public SDKModule_ProvidesRetrofitV2ManagerFactory(SDKModule module, Provider httpClientProvider,
            Provider coroutineScopeProvider, Provider configStateFlowProvider,
            Provider gsonProvider) {
        this.module = module;
        this.httpClientProvider = httpClientProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.configStateFlowProvider = configStateFlowProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Retrofit get() {
        // The four casts run in declaration order; a provider wired to the wrong type throws
        // ClassCastException before the module is reached.
        return providesRetrofitV2Manager(module, (OkHttpClient) httpClientProvider.get(), (CoroutineScope) coroutineScopeProvider.get(),
                (MutableStateFlow) configStateFlowProvider.get(), (Gson) gsonProvider.get());
    }

    public static SDKModule_ProvidesRetrofitV2ManagerFactory create(SDKModule module,
            Provider httpClientProvider, Provider coroutineScopeProvider,
            Provider configStateFlowProvider, Provider gsonProvider) {
        return new SDKModule_ProvidesRetrofitV2ManagerFactory(module, httpClientProvider,
                coroutineScopeProvider, configStateFlowProvider, gsonProvider);
    }

    public static Retrofit providesRetrofitV2Manager(SDKModule instance, OkHttpClient httpClient,
            CoroutineScope coroutineScope, MutableStateFlow configStateFlow, Gson gson) {
        // A null from providesRetrofitV2Manager becomes a NullPointerException here rather than a
        // null Retrofit handed to dependants.
        return Preconditions.checkNotNullFromProvides(instance.providesRetrofitV2Manager(httpClient, coroutineScope, configStateFlow, gson));
    }
}
