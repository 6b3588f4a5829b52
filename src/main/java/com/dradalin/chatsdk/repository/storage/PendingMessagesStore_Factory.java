package com.dradalin.chatsdk.repository.storage;

import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.repository.settings.SettingsManager;

import ic.O_2;

import va.d_2;

import xa.a_2;

/**
 * Each get() makes a new PendingMessagesStore. Its settings argument comes from
 * settingsManagerProvider, not from storage directly.
 */
public final class PendingMessagesStore_Factory implements d_2 {
  private final a_2 coroutineScopeProvider;

  private final a_2 metricsManagerProvider;

  private final a_2 settingsManagerProvider;

  public PendingMessagesStore_Factory(a_2 coroutineScopeProvider,
      a_2 metricsManagerProvider,
      a_2 settingsManagerProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.metricsManagerProvider = metricsManagerProvider;
    this.settingsManagerProvider = settingsManagerProvider;
  }

  @Override
  public PendingMessagesStore get() {
    // The order is scope, metrics, settings. All three fields share one type, so a reordered
    // create call still compiles and only fails at these casts.
    return newInstance((O_2) coroutineScopeProvider.get(), (MetricsManager) metricsManagerProvider.get(), (SettingsManager) settingsManagerProvider.get());
  }

  public static PendingMessagesStore_Factory create(
      a_2 coroutineScopeProvider,
      a_2 metricsManagerProvider,
      a_2 settingsManagerProvider) {
    return new PendingMessagesStore_Factory(coroutineScopeProvider, metricsManagerProvider, settingsManagerProvider);
  }

  public static PendingMessagesStore newInstance(O_2 coroutineScope,
      MetricsManager metricsManager, SettingsManager settingsManager) {
    return new PendingMessagesStore(coroutineScope, metricsManager, settingsManager);
  }
}
