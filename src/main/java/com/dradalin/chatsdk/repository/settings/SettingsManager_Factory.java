/*
 * Builds SettingsManager objects from a single Storage provider: get() reads and casts the
 * provider's value and newInstance calls the constructor, so each get() yields a new
 * SettingsManager over whatever Storage the provider returns.
 */
package com.dradalin.chatsdk.repository.settings;

import com.dradalin.chatsdk.repository.storage.Storage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsManager_Factory implements Factory {
  private final Provider storageProvider;

  public SettingsManager_Factory(Provider storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public SettingsManager get() {
    return newInstance((Storage) storageProvider.get());
  }

  public static SettingsManager_Factory create(Provider storageProvider) {
    return new SettingsManager_Factory(storageProvider);
  }

  public static SettingsManager newInstance(Storage storage) {
    return new SettingsManager(storage);
  }
}
