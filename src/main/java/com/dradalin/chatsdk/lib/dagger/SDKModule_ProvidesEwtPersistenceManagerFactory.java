/*
 * Supplies an EwtPersistenceManager to Dagger: get() pulls a Context from the held provider,
 * passes it to the module's providesEwtPersistenceManager and returns the result after a non-null
 * check. Nothing is cached, so each get() asks both the provider and the module again.
 */
package com.dradalin.chatsdk.lib.dagger;

import android.content.Context;

import com.dradalin.chatsdk.persistence.EwtPersistenceManager;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SDKModule_ProvidesEwtPersistenceManagerFactory implements Factory {
    private final SDKModule module;

    private final Provider contextProvider;

    public SDKModule_ProvidesEwtPersistenceManagerFactory(SDKModule module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public EwtPersistenceManager get() {
        // The cast throws ClassCastException if the provider yields something other than a
        // Context, because the raw Provider type gives no compile-time check.
        return providesEwtPersistenceManager(module, (Context) contextProvider.get());
    }

    public static SDKModule_ProvidesEwtPersistenceManagerFactory create(SDKModule module,
            Provider contextProvider) {
        return new SDKModule_ProvidesEwtPersistenceManagerFactory(module, contextProvider);
    }

    /**
     * Callers that already hold a Context can use this directly and skip the provider. The
     * module's result passes through Preconditions.c before it is returned.
     */
    public static EwtPersistenceManager providesEwtPersistenceManager(SDKModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.providesEwtPersistenceManager(context));
    }
}
