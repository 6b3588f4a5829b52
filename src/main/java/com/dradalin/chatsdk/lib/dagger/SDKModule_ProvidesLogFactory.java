/*
 * Exposes the module's Log as a Dagger Factory with no dependencies of its own; each get() calls
 * providesLog again, and a null from the module ends in a NullPointerException rather than a null
 * Log.
 */
package com.dradalin.chatsdk.lib.dagger;

import com.dradalin.chatsdk.log.Log;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class SDKModule_ProvidesLogFactory implements Factory {
    private final SDKModule module;

    public SDKModule_ProvidesLogFactory(SDKModule module) {
        this.module = module;
    }

    @Override
    public Log get() {
        return providesLog(module);
    }

    public static SDKModule_ProvidesLogFactory create(SDKModule module) {
        return new SDKModule_ProvidesLogFactory(module);
    }

    public static Log providesLog(SDKModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.providesLog());
    }
}
