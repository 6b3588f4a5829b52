package com.dradalin.chatsdk.lib.dagger;

import Ec.o_2;

import com.dradalin.chatsdk.i18n.LanguageManager;
import com.dradalin.chatsdk.repository.UserManager;
import com.dradalin.chatsdk.repository.settings.SettingsManager;

import lc.C_2;

import va.c_2;
import va.d_2;

import xa.a_2;

/**
 * Builds the SDK's o_2 from user, settings, config and language state. All four providers are
 * typed a_2, so swapping two constructor arguments still compiles and fails only at the casts in
 * get().
 */
public final class SDKModule_ProvidesSdkHttpClientFactory implements d_2 {
    private final SDKModule module;

    private final a_2 userManagerProvider;

    private final a_2 settingsManagerProvider;

    private final a_2 configStateFlowProvider;

    private final a_2 languageManagerProvider;

    public SDKModule_ProvidesSdkHttpClientFactory(SDKModule module, a_2 userManagerProvider,
            a_2 settingsManagerProvider, a_2 configStateFlowProvider,
            a_2 languageManagerProvider) {
        this.module = module;
        this.userManagerProvider = userManagerProvider;
        this.settingsManagerProvider = settingsManagerProvider;
        this.configStateFlowProvider = configStateFlowProvider;
        this.languageManagerProvider = languageManagerProvider;
    }

    @Override
    public o_2 get() {
        // Casts run in argument order. The first mismatched provider throws ClassCastException
        // before the later providers are asked for anything.
        return providesSdkHttpClient(module, (UserManager) userManagerProvider.get(),
                (SettingsManager) settingsManagerProvider.get(), (C_2) configStateFlowProvider.get(),
                (LanguageManager) languageManagerProvider.get());
    }

    public static SDKModule_ProvidesSdkHttpClientFactory create(SDKModule module,
            a_2 userManagerProvider, a_2 settingsManagerProvider,
            a_2 configStateFlowProvider, a_2 languageManagerProvider) {
        return new SDKModule_ProvidesSdkHttpClientFactory(module, userManagerProvider,
                settingsManagerProvider, configStateFlowProvider, languageManagerProvider);
    }

    public static o_2 providesSdkHttpClient(SDKModule instance, UserManager userManager,
            SettingsManager settingsManager, C_2 configStateFlow,
            LanguageManager languageManager) {
        return c_2.c(instance.providesSdkHttpClient(userManager, settingsManager, configStateFlow, languageManager));
    }
}
