package com.dradalin.chatsdk.lib.dagger;

import android.content.Context;

import com.dradalin.chatsdk.repository.storage.Storage;
import com.google.gson.Gson;

import va.c_2;
import va.d_2;

import xa.a_2;

/**
 * Builds Storage from a Context and a Gson, both fetched on each get() call.
 */
public final class SDKModule_ProvidesStorageFactory implements d_2 {
    private final SDKModule module;

    private final a_2 contextProvider;

    private final a_2 gsonProvider;

    public SDKModule_ProvidesStorageFactory(SDKModule module, a_2 contextProvider,
            a_2 gsonProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Storage get() {
        // Context is obtained before Gson. A wrong type from either provider surfaces here as
        // ClassCastException.
        return providesStorage(module, (Context) contextProvider.get(), (Gson) gsonProvider.get());
    }

    public static SDKModule_ProvidesStorageFactory create(SDKModule module,
            a_2 contextProvider, a_2 gsonProvider) {
        return new SDKModule_ProvidesStorageFactory(module, contextProvider, gsonProvider);
    }

    public static Storage providesStorage(SDKModule instance, Context context, Gson gson) {
        return c_2.c(instance.providesStorage(context, gson));
    }
}
