/*
 * Supplies UserManager to the graph. get() asks its three providers for the config
 * MutableStateFlow, a Storage and a DispatcherProvider, casts them and passes them in that order
 * to the module's providesUserManager. The module's result must be non-null, or a
 * NullPointerException follows. The Storage here is the type made by
 * SDKModule_ProvidesStorageFactory, so when those factories are linked, a UserManager depends on
 * Context and Gson through it.
 */
package com.dradalin.chatsdk.lib.dagger;

import com.dradalin.chatsdk.repository.UserManager;
import com.dradalin.chatsdk.repository.storage.Storage;
import com.dradalin.chatsdk.utils.DispatcherProvider;

import kotlinx.coroutines.flow.MutableStateFlow;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds UserManager from the config flow, Storage and a DispatcherProvider. The field named
 * dispatcherProvider holds an Provider that yields a DispatcherProvider, not a DispatcherProvider
 * itself.
 */
public final class SDKModule_ProvidesUserManagerFactory implements Factory {
    private final SDKModule module;

    private final Provider configStateFlowProvider;

    private final Provider storageProvider;

    private final Provider dispatcherProvider;

    public SDKModule_ProvidesUserManagerFactory(SDKModule module, Provider configStateFlowProvider,
            Provider storageProvider, Provider dispatcherProvider) {
        this.module = module;
        this.configStateFlowProvider = configStateFlowProvider;
        this.storageProvider = storageProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public UserManager get() {
        // A provider that returns a different type throws ClassCastException at the matching cast,
        // before the module is called.
        return providesUserManager(module, (MutableStateFlow) configStateFlowProvider.get(), (Storage) storageProvider.get(),
                (DispatcherProvider) dispatcherProvider.get());
    }

    public static SDKModule_ProvidesUserManagerFactory create(SDKModule module,
            Provider configStateFlowProvider, Provider storageProvider,
            Provider dispatcherProvider) {
        return new SDKModule_ProvidesUserManagerFactory(module, configStateFlowProvider, storageProvider,
                dispatcherProvider);
    }

    /**
     * The parameter order here (flow, storage, dispatchers) follows this module method only; the
     * other factories use their own orders, so check each signature when rewiring.
     */
    public static UserManager providesUserManager(SDKModule instance, MutableStateFlow configStateFlow,
            Storage storage, DispatcherProvider dispatcherProvider) {
        return Preconditions.checkNotNullFromProvides(instance.providesUserManager(configStateFlow, storage, dispatcherProvider));
    }
}
