package com.dradalin.chatsdk.lib.dagger;

import Ec.o_2;

import com.dradalin.chatsdk.metrics.interceptor.AuthorizationInterceptor;

import va.c_2;
import va.d_2;

import xa.a_2;

/**
 * Produces an o_2 from SDKModule.providesMetricsHttpClient, using an AuthorizationInterceptor
 * looked up on each get().
 */
public final class SDKModule_ProvidesMetricsHttpClientFactory implements d_2 {
    private final SDKModule module;

    private final a_2 authorizationInterceptorProvider;

    public SDKModule_ProvidesMetricsHttpClientFactory(SDKModule module,
            a_2 authorizationInterceptorProvider) {
        this.module = module;
        this.authorizationInterceptorProvider = authorizationInterceptorProvider;
    }

    @Override
    public o_2 get() {
        // The provider's result is cast to AuthorizationInterceptor. A value of another type fails
        // here with ClassCastException rather than inside the module.
        return providesMetricsHttpClient(module, (AuthorizationInterceptor) authorizationInterceptorProvider.get());
    }

    public static SDKModule_ProvidesMetricsHttpClientFactory create(SDKModule module,
            a_2 authorizationInterceptorProvider) {
        return new SDKModule_ProvidesMetricsHttpClientFactory(module, authorizationInterceptorProvider);
    }

    public static o_2 providesMetricsHttpClient(SDKModule instance,
            AuthorizationInterceptor authorizationInterceptor) {
        return c_2.c(instance.providesMetricsHttpClient(authorizationInterceptor));
    }
}
