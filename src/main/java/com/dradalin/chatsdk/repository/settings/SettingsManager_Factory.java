package com.dradalin.chatsdk.repository.settings;

import com.dradalin.chatsdk.repository.storage.Storage;

import va.d_2;

import xa.a_2;

/**
 * Single-dependency factory. Each get() reads storageProvider once and returns a new
 * SettingsManager.
 */
public final class SettingsManager_Factory implements d_2 {
  private final a_2 storageProvider;

  public SettingsManager_Factory(a_2 storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public SettingsManager get() {
    // A null storage value passes the cast and reaches SettingsManager unchecked.
    return newInstance((Storage) storageProvider.get());
  }

  public static SettingsManager_Factory create(a_2 storageProvider) {
    return new SettingsManager_Factory(storageProvider);
  }

  public static SettingsManager newInstance(Storage storage) {
    return new SettingsManager(storage);
  }
}
