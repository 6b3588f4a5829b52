/*
 * Provides Storage built by the module from an Android Context and a Gson. Both values are fetched
 * from providers on each get(), in that order. Only the module's result is tested for null; this
 * class does not check the inputs.
 */
package com.dradalin.chatsdk.lib.dagger;

import android.content.Context;

import com.dradalin.chatsdk.repository.storage.Storage;
import com.google.gson.Gson;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SDKModule_ProvidesStorageFactory implements Factory {
    private final SDKModule module;

    private final Provider contextProvider;

    private final Provider gsonProvider;

    public SDKModule_ProvidesStorageFactory(SDKModule module, Provider contextProvider,
            Provider gsonProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Storage get() {
        return providesStorage(module, (Context) contextProvider.get(), (Gson) gsonProvider.get());
    }

    public static SDKModule_ProvidesStorageFactory create(SDKModule module,
            Provider contextProvider, Provider gsonProvider) {
        return new SDKModule_ProvidesStorageFactory(module, contextProvider, gsonProvider);
    }

    public static Storage providesStorage(SDKModule instance, Context context, Gson gson) {
        // The static form takes concrete objects, so code holding a Context and a Gson can build
        // Storage without providers.
        return Preconditions.checkNotNullFromProvides(instance.providesStorage(context, gson));
    }
}
