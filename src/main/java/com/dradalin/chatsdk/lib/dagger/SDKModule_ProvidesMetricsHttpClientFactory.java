/*
 * Wires the metrics HTTP client into the graph. The interceptor is supplied per call through a
 * provider, so the module sees whichever instance that provider hands out at the moment get()
 * runs.
 */
package com.dradalin.chatsdk.lib.dagger;

import okhttp3.OkHttpClient;

import com.dradalin.chatsdk.metrics.interceptor.AuthorizationInterceptor;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces an OkHttpClient from SDKModule.providesMetricsHttpClient, using an AuthorizationInterceptor
 * looked up on each get().
 */
public final class SDKModule_ProvidesMetricsHttpClientFactory implements Factory {
    private final SDKModule module;

    private final Provider authorizationInterceptorProvider;

    public SDKModule_ProvidesMetricsHttpClientFactory(SDKModule module,
            Provider authorizationInterceptorProvider) {
        this.module = module;
        this.authorizationInterceptorProvider = authorizationInterceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        // Fetches the interceptor before calling the module. A wrong type from the raw provider
        // fails here with ClassCastException, and a null client from the module fails in the check
        // with NullPointerException.
        return providesMetricsHttpClient(module, (AuthorizationInterceptor) authorizationInterceptorProvider.get());
    }

    public static SDKModule_ProvidesMetricsHttpClientFactory create(SDKModule module,
            Provider authorizationInterceptorProvider) {
        return new SDKModule_ProvidesMetricsHttpClientFactory(module, authorizationInterceptorProvider);
    }

    public static OkHttpClient providesMetricsHttpClient(SDKModule instance,
            AuthorizationInterceptor authorizationInterceptor) {
        return Preconditions.checkNotNullFromProvides(instance.providesMetricsHttpClient(authorizationInterceptor));
    }
}
