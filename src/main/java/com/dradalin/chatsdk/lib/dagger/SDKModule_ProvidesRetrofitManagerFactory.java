/*
 * Builds the main Retrofit instance from an OkHttpClient, a CoroutineScope, the config
 * MutableStateFlow and a Gson. get() takes one value from each provider, casts it and forwards all
 * four, plus the module, to providesRetrofitManager, which calls the module and rejects a null
 * result. It has the same shape as the V2 and metrics Retrofit factories and differs only in which
 * module method it calls and, compared with the metrics one, in the added Gson.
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

public final class SDKModule_ProvidesRetrofitManagerFactory implements Factory {
    private final SDKModule module;

    private final Provider httpClientProvider;

    private final Provider coroutineScopeProvider;

    private final Provider configStateFlowProvider;

    /**
     * Gson comes last in the constructor and in create, so it is also the last argument
     * everywhere; keep the order aligned when editing.
     */
    private final Provider gsonProvider;

    public SDKModule_ProvidesRetrofitManagerFactory(SDKModule module, Provider httpClientProvider,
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
        return providesRetrofitManager(module, (OkHttpClient) httpClientProvider.get(), (CoroutineScope) coroutineScopeProvider.get(),
                (MutableStateFlow) configStateFlowProvider.get(), (Gson) gsonProvider.get());
    }

    public static SDKModule_ProvidesRetrofitManagerFactory create(SDKModule module,
            Provider httpClientProvider, Provider coroutineScopeProvider,
            Provider configStateFlowProvider, Provider gsonProvider) {
        return new SDKModule_ProvidesRetrofitManagerFactory(module, httpClientProvider,
                coroutineScopeProvider, configStateFlowProvider, gsonProvider);
    }

    public static Retrofit providesRetrofitManager(SDKModule instance, OkHttpClient httpClient,
            CoroutineScope coroutineScope, MutableStateFlow configStateFlow, Gson gson) {
        return Preconditions.checkNotNullFromProvides(instance.providesRetrofitManager(httpClient, coroutineScope, configStateFlow, gson));
    }
}
