package com.dradalin.chatsdk.lib.dagger;

import com.dradalin.chatsdk.i18n.LanguageManager;

import va.c_2;
import va.d_2;

/**
 * Needs only the module. get() delegates to the static method, so code calling
 * providesLanguageManager directly gets the same c_2.c handling of the module's result.
 */
public final class SDKModule_ProvidesLanguageManagerFactory implements d_2 {
    private final SDKModule module;

    public SDKModule_ProvidesLanguageManagerFactory(SDKModule module) {
        this.module = module;
    }

    @Override
    public LanguageManager get() {
        return providesLanguageManager(module);
    }

    public static SDKModule_ProvidesLanguageManagerFactory create(SDKModule module) {
        return new SDKModule_ProvidesLanguageManagerFactory(module);
    }

    public static LanguageManager providesLanguageManager(SDKModule instance) {
        return c_2.c(instance.providesLanguageManager());
    }
}
