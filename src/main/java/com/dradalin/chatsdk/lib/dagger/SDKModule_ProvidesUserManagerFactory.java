package com.dradalin.chatsdk.lib.dagger;

import com.dradalin.chatsdk.repository.UserManager;
import com.dradalin.chatsdk.repository.storage.Storage;
import com.dradalin.chatsdk.utils.DispatcherProvider;

import lc.C_2;

import va.c_2;
import va.d_2;

import xa.a_2;

/**
 * Builds UserManager from the config flow, Storage and a DispatcherProvider. The field named
 * dispatcherProvider holds an a_2 that yields a DispatcherProvider, not a DispatcherProvider
 * itself.
 */
public final class SDKModule_ProvidesUserManagerFactory implements d_2 {
    private final SDKModule module;

    private final a_2 configStateFlowProvider;

    private final a_2 storageProvider;

    private final a_2 dispatcherProvider;

    public SDKModule_ProvidesUserManagerFactory(SDKModule module, a_2 configStateFlowProvider,
            a_2 storageProvider, a_2 dispatcherProvider) {
        this.module = module;
        this.configStateFlowProvider = configStateFlowProvider;
        this.storageProvider = storageProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public UserManager get() {
        // Lookups follow the argument list. Storage and the config flow are requested again on
        // every call, so any reuse depends on what those providers return.
        return providesUserManager(module, (C_2) configStateFlowProvider.get(), (Storage) storageProvider.get(),
                (DispatcherProvider) dispatcherProvider.get());
    }

    public static SDKModule_ProvidesUserManagerFactory create(SDKModule module,
            a_2 configStateFlowProvider, a_2 storageProvider,
            a_2 dispatcherProvider) {
        return new SDKModule_ProvidesUserManagerFactory(module, configStateFlowProvider, storageProvider,
                dispatcherProvider);
    }

    public static UserManager providesUserManager(SDKModule instance, C_2 configStateFlow,
            Storage storage, DispatcherProvider dispatcherProvider) {
        return c_2.c(instance.providesUserManager(configStateFlow, storage, dispatcherProvider));
    }
}
