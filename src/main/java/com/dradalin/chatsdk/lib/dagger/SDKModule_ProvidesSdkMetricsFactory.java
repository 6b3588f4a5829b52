package com.dradalin.chatsdk.lib.dagger;

import com.dradalin.chatsdk.i18n.LanguageManager;
import com.dradalin.chatsdk.log.Log;
import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.metrics.interceptor.AuthorizationInterceptor;
import com.dradalin.chatsdk.repository.UserManager;
import com.dradalin.chatsdk.repository.storage.Storage;

import ic.O_2;

import retrofit2.Retrofit;

import va.c_2;
import va.d_2;

import xa.a_2;

/**
 * Assembles the MetricsManager from seven inputs, the most of any factory here. Every dependency
 * slot has type a_2, so create, the constructor and the static method must list them in exactly
 * the same order; the compiler cannot catch a transposition.
 */
public final class SDKModule_ProvidesSdkMetricsFactory implements d_2 {
    private final SDKModule module;

    private final a_2 coroutineScopeProvider;

    private final a_2 retrofitProvider;

    private final a_2 authorizationInterceptorProvider;

    private final a_2 userManagerProvider;

    private final a_2 storageProvider;

    private final a_2 logProvider;

    private final a_2 languageManagerProvider;

    public SDKModule_ProvidesSdkMetricsFactory(SDKModule module, a_2 coroutineScopeProvider,
            a_2 retrofitProvider, a_2 authorizationInterceptorProvider,
            a_2 userManagerProvider, a_2 storageProvider, a_2 logProvider,
            a_2 languageManagerProvider) {
        this.module = module;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.retrofitProvider = retrofitProvider;
        this.authorizationInterceptorProvider = authorizationInterceptorProvider;
        this.userManagerProvider = userManagerProvider;
        this.storageProvider = storageProvider;
        this.logProvider = logProvider;
        this.languageManagerProvider = languageManagerProvider;
    }

    @Override
    public MetricsManager get() {
        // Resolution runs left to right: scope, Retrofit, interceptor, user manager, storage, log,
        // then language manager. A provider that throws stops the rest from being queried, and
        // nothing is kept between calls.
        return providesSdkMetrics(module, (O_2) coroutineScopeProvider.get(), (Retrofit) retrofitProvider.get(),
                (AuthorizationInterceptor) authorizationInterceptorProvider.get(), (UserManager) userManagerProvider.get(),
                (Storage) storageProvider.get(), (Log) logProvider.get(), (LanguageManager) languageManagerProvider.get());
    }

    public static SDKModule_ProvidesSdkMetricsFactory create(SDKModule module,
            a_2 coroutineScopeProvider, a_2 retrofitProvider,
            a_2 authorizationInterceptorProvider, a_2 userManagerProvider,
            a_2 storageProvider, a_2 logProvider, a_2 languageManagerProvider) {
        return new SDKModule_ProvidesSdkMetricsFactory(module, coroutineScopeProvider, retrofitProvider,
                authorizationInterceptorProvider, userManagerProvider, storageProvider, logProvider,
                languageManagerProvider);
    }

    /**
     * Lets callers that already hold all seven objects build a MetricsManager without going
     * through providers.
     */
    public static MetricsManager providesSdkMetrics(SDKModule instance, O_2 coroutineScope,
            Retrofit retrofit, AuthorizationInterceptor authorizationInterceptor,
            UserManager userManager, Storage storage, Log log, LanguageManager languageManager) {
        return c_2.c(instance.providesSdkMetrics(coroutineScope, retrofit, authorizationInterceptor, userManager, storage, log, languageManager));
    }
}
