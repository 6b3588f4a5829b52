package com.dradalin.chatsdk.lib.dagger;

import com.dradalin.chatsdk.i18n.LanguageManager;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

/**
 * Needs only the module. get() delegates to the static method, so code calling
 * providesLanguageManager directly gets the same Preconditions.c handling of the module's result.
 */
public final class SDKModule_ProvidesLanguageManagerFactory implements Factory {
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
        return Preconditions.checkNotNullFromProvides(instance.providesLanguageManager());
    }
}
