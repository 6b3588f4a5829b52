/*
 * Builds PendingMessagesStore objects from a coroutine scope, a MetricsManager and a
 * SettingsManager. get() reads each of the three providers once, casts the raw values and forwards
 * them through newInstance to the constructor, while create and the constructor only store the
 * providers.
 */
package com.dradalin.chatsdk.repository.storage;

import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.repository.settings.SettingsManager;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PendingMessagesStore_Factory implements Factory {
  private final Provider coroutineScopeProvider;

  private final Provider metricsManagerProvider;

  /**
   * If this is a SettingsManager_Factory, each get() here also builds a new SettingsManager over
   * whatever Storage its own provider returns.
   */
  private final Provider settingsManagerProvider;

  public PendingMessagesStore_Factory(Provider coroutineScopeProvider,
      Provider metricsManagerProvider,
      Provider settingsManagerProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.metricsManagerProvider = metricsManagerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public PendingMessagesStore get() {
    // No provider is read before this point, so a failing or wrongly typed provider surfaces here,
    // not at create().
    return newInstance((CoroutineScope) coroutineScopeProvider.get(), (MetricsManager) metricsManagerProvider.get(), (SettingsManager) settingsManagerProvider.get());
  }

  public static PendingMessagesStore_Factory create(
      Provider coroutineScopeProvider,
      Provider metricsManagerProvider,
      Provider settingsManagerProvider) {
    return new PendingMessagesStore_Factory(coroutineScopeProvider, metricsManagerProvider, settingsManagerProvider);
  }

  public static PendingMessagesStore newInstance(CoroutineScope coroutineScope,
      MetricsManager metricsManager, SettingsManager settingsManager) {
    return new PendingMessagesStore(coroutineScope, metricsManager, settingsManager);
  }
}
