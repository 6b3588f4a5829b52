package com.dradalin.chatsdk.lib.dagger;

import android.content.Context;

import com.dradalin.chatsdk.persistence.EwtPersistenceManager;

import va.c_2;
import va.d_2;

import xa.a_2;

/**
 * Builds the EwtPersistenceManager through SDKModule, asking contextProvider for a Context on
 * every request.
 */
public final class SDKModule_ProvidesEwtPersistenceManagerFactory implements d_2 {
    private final SDKModule module;

    private final a_2 contextProvider;

    public SDKModule_ProvidesEwtPersistenceManagerFactory(SDKModule module, a_2 contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public EwtPersistenceManager get() {
        // The cast throws ClassCastException if contextProvider yields something other than a
        // Context. Nothing is kept between calls.
        return providesEwtPersistenceManager(module, (Context) contextProvider.get());
    }

    public static SDKModule_ProvidesEwtPersistenceManagerFactory create(SDKModule module,
            a_2 contextProvider) {
        return new SDKModule_ProvidesEwtPersistenceManagerFactory(module, contextProvider);
    }

    /**
     * Callers that already hold a Context can use this directly and skip the provider. The
     * module's result passes through c_2.c before it is returned.
     */
    public static EwtPersistenceManager providesEwtPersistenceManager(SDKModule instance, Context context) {
        return c_2.c(instance.providesEwtPersistenceManager(context));
    }
}
