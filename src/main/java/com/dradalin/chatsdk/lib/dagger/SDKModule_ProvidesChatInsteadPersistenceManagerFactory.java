/*
 * Supplies ChatInsteadPersistenceManager built by the module from a Context and a Storage. get
 * resolves both dependencies from their providers, Context first and then Storage, on every call
 * and passes them to the module method through the static helper. The helper rejects a null
 * result, so dependents always get a non-null manager or an exception.
 */
package com.dradalin.chatsdk.lib.dagger;

import android.content.Context;

import com.dradalin.chatsdk.persistence.ChatInsteadPersistenceManager;
import com.dradalin.chatsdk.repository.storage.Storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SDKModule_ProvidesChatInsteadPersistenceManagerFactory implements Factory<ChatInsteadPersistenceManager> {
  private final SDKModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Storage> storageProvider;

  public SDKModule_ProvidesChatInsteadPersistenceManagerFactory(SDKModule module,
      Provider<Context> contextProvider, Provider<Storage> storageProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public ChatInsteadPersistenceManager get() {
    // Both providers are asked on each get, so repeated calls can build separate managers unless
    // scoping outside this factory caches the result.
    return providesChatInsteadPersistenceManager(module, contextProvider.get(), storageProvider.get());
  }

  public static SDKModule_ProvidesChatInsteadPersistenceManagerFactory create(SDKModule module,
      Provider<Context> contextProvider, Provider<Storage> storageProvider) {
    return new SDKModule_ProvidesChatInsteadPersistenceManagerFactory(module, contextProvider, storageProvider);
  }

  /**
   * Static so the same construction path can be used with explicit arguments, skipping the
   * providers.
   */
  public static ChatInsteadPersistenceManager providesChatInsteadPersistenceManager(SDKModule instance,
      Context context, Storage storage) {
    return Preconditions.checkNotNullFromProvides(instance.providesChatInsteadPersistenceManager(context, storage));
  }
}
