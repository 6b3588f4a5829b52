/*
 * Produces the MetricsManager by gathering a CoroutineScope, a Retrofit, an
 * AuthorizationInterceptor, a UserManager, Storage, Log and LanguageManager from providers and
 * handing them to the module's providesSdkMetrics. Retrofit, Log, Storage, UserManager and
 * LanguageManager each have their own factory in this package. Storage, for example, is built from
 * Context and Gson by its factory, so a MetricsManager sits at the end of a long chain. Each get()
 * resolves all seven providers anew before the module runs.
 */
package com.dradalin.chatsdk.lib.dagger;

import com.dradalin.chatsdk.i18n.LanguageManager;
import com.dradalin.chatsdk.log.Log;
import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.metrics.interceptor.AuthorizationInterceptor;
import com.dradalin.chatsdk.repository.UserManager;
import com.dradalin.chatsdk.repository.storage.Storage;

import kotlinx.coroutines.CoroutineScope;

import retrofit2.Retrofit;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Assembles the MetricsManager from seven inputs, the most of any factory here. Every dependency
 * slot has type Provider, so create, the constructor and the static method must list them in exactly
 * the same order; the compiler cannot catch a transposition.
 */
public final class SDKModule_ProvidesSdkMetricsFactory implements Factory {
    private final SDKModule module;

    private final Provider coroutineScopeProvider;

    /**
     * Typed only as Retrofit, so either the metrics or the main Retrofit binding would pass the
     * cast; which one arrives depends on how the graph wires this provider.
     */
    private final Provider retrofitProvider;

    /**
     * AuthorizationInterceptor is also an input of SDKModule_ProvidesMetricsHttpClientFactory;
     * here it goes to the module directly.
     */
    private final Provider authorizationInterceptorProvider;

    private final Provider userManagerProvider;

    private final Provider storageProvider;

    private final Provider logProvider;

    private final Provider languageManagerProvider;

    public SDKModule_ProvidesSdkMetricsFactory(SDKModule module, Provider coroutineScopeProvider,
            Provider retrofitProvider, Provider authorizationInterceptorProvider,
            Provider userManagerProvider, Provider storageProvider, Provider logProvider,
            Provider languageManagerProvider) {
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
        // Arguments are evaluated left to right, so a mis-wired provider fails with
        // ClassCastException at the first wrong slot, before any later provider is asked.
        return providesSdkMetrics(module, (CoroutineScope) coroutineScopeProvider.get(), (Retrofit) retrofitProvider.get(),
                (AuthorizationInterceptor) authorizationInterceptorProvider.get(), (UserManager) userManagerProvider.get(),
                (Storage) storageProvider.get(), (Log) logProvider.get(), (LanguageManager) languageManagerProvider.get());
    }

    public static SDKModule_ProvidesSdkMetricsFactory create(SDKModule module,
            Provider coroutineScopeProvider, Provider retrofitProvider,
            Provider authorizationInterceptorProvider, Provider userManagerProvider,
            Provider storageProvider, Provider logProvider, Provider languageManagerProvider) {
        return new SDKModule_ProvidesSdkMetricsFactory(module, coroutineScopeProvider, retrofitProvider,
                authorizationInterceptorProvider, userManagerProvider, storageProvider, logProvider,
                languageManagerProvider);
    }

    public static MetricsManager providesSdkMetrics(SDKModule instance, CoroutineScope coroutineScope,
            Retrofit retrofit, AuthorizationInterceptor authorizationInterceptor,
            UserManager userManager, Storage storage, Log log, LanguageManager languageManager) {
        // A null MetricsManager from the module turns into a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.providesSdkMetrics(coroutineScope, retrofit, authorizationInterceptor, userManager, storage, log, languageManager));
    }
}
