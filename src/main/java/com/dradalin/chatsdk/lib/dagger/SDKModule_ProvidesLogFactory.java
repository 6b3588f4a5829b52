package com.dradalin.chatsdk.lib.dagger;

import com.dradalin.chatsdk.log.Log;

import va.c_2;
import va.d_2;

/**
 * Needs only the module. Each get() calls providesLog again rather than keeping the first Log it
 * returned.
 */
public final class SDKModule_ProvidesLogFactory implements d_2 {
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
        return c_2.c(instance.providesLog());
    }
}
