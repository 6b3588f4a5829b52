/*
 * Hands Dagger the module's Gson: get() and the static providesGson both go through
 * checkNotNullFromProvides, which throws NullPointerException when the module returns null instead
 * of passing null on.
 */
package com.dradalin.chatsdk.lib.dagger;

import com.google.gson.Gson;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class SDKModule_ProvidesGsonFactory implements Factory {
    private final SDKModule module;

    public SDKModule_ProvidesGsonFactory(SDKModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        return providesGson(module);
    }

    public static SDKModule_ProvidesGsonFactory create(SDKModule module) {
        return new SDKModule_ProvidesGsonFactory(module);
    }

    public static Gson providesGson(SDKModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.providesGson());
    }
}
