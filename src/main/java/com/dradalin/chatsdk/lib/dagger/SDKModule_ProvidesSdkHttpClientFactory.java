/*
 * Gives the graph the SDK's main OkHttpClient, distinct from the metrics client, which takes only
 * an interceptor. get() resolves UserManager, SettingsManager, the config MutableStateFlow and
 * LanguageManager from their providers, in that order. It then hands them to the module's
 * providesSdkHttpClient through the static method of the same name. That static entry point
 * performs the same non-null check, so code holding concrete objects can call it directly.
 */
package com.dradalin.chatsdk.lib.dagger;

import okhttp3.OkHttpClient;

import com.dradalin.chatsdk.i18n.LanguageManager;
import com.dradalin.chatsdk.repository.UserManager;
import com.dradalin.chatsdk.repository.settings.SettingsManager;

import kotlinx.coroutines.flow.MutableStateFlow;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the SDK's OkHttpClient from user, settings, config and language state. All four providers are
 * typed Provider, so swapping two constructor arguments still compiles and fails only at the casts in
 * get().
 */
public final class SDKModule_ProvidesSdkHttpClientFactory implements Factory {
    private final SDKModule module;

    private final Provider userManagerProvider;

    private final Provider settingsManagerProvider;

    private final Provider configStateFlowProvider;

    /**
     * Supplies a LanguageManager, the same type that SDKModule_ProvidesLanguageManagerFactory
     * produces.
     */
    private final Provider languageManagerProvider;

    public SDKModule_ProvidesSdkHttpClientFactory(SDKModule module, Provider userManagerProvider,
            Provider settingsManagerProvider, Provider configStateFlowProvider,
            Provider languageManagerProvider) {
        this.module = module;
        this.userManagerProvider = userManagerProvider;
        this.settingsManagerProvider = settingsManagerProvider;
        this.configStateFlowProvider = configStateFlowProvider;
        this.languageManagerProvider = languageManagerProvider;
    }

    @Override
    public OkHttpClient get() {
        // Each call pulls fresh values from all four providers; this class keeps nothing from an
        // earlier get().
        return providesSdkHttpClient(module, (UserManager) userManagerProvider.get(),
                (SettingsManager) settingsManagerProvider.get(), (MutableStateFlow) configStateFlowProvider.get(),
                (LanguageManager) languageManagerProvider.get());
    }

    public static SDKModule_ProvidesSdkHttpClientFactory create(SDKModule module,
            Provider userManagerProvider, Provider settingsManagerProvider,
            Provider configStateFlowProvider, Provider languageManagerProvider) {
        return new SDKModule_ProvidesSdkHttpClientFactory(module, userManagerProvider,
                settingsManagerProvider, configStateFlowProvider, languageManagerProvider);
    }

    public static OkHttpClient providesSdkHttpClient(SDKModule instance, UserManager userManager,
            SettingsManager settingsManager, MutableStateFlow configStateFlow,
            LanguageManager languageManager) {
        // Throws NullPointerException if the module returns no client.
        return Preconditions.checkNotNullFromProvides(instance.providesSdkHttpClient(userManager, settingsManager, configStateFlow, languageManager));
    }
}
