/*
 * Builds a ComponentViewFactory for Dagger from three providers: a ChatRepository, a Gson instance
 * and a MetricsManager. create wraps the three providers in this factory. Each get call then pulls
 * one value from every provider and hands them to newInstance, which calls the
 * ComponentViewFactory constructor.
 */
package com.dradalin.chatsdk.components;

import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.repository.ChatRepository;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ComponentViewFactory_Factory implements Factory<ComponentViewFactory> {
  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<MetricsManager> sdkMetricsManagerProvider;

  public ComponentViewFactory_Factory(Provider<ChatRepository> chatRepositoryProvider,
      Provider<Gson> gsonProvider, Provider<MetricsManager> sdkMetricsManagerProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.gsonProvider = gsonProvider;
    this.sdkMetricsManagerProvider = sdkMetricsManagerProvider;
  }

  @Override
  public ComponentViewFactory get() {
    // Each call builds a new ComponentViewFactory from values read at that moment. Whether the
    // repository, Gson and metrics objects are shared between calls depends only on what the
    // providers return.
    return newInstance(chatRepositoryProvider.get(), gsonProvider.get(), sdkMetricsManagerProvider.get());
  }

  public static ComponentViewFactory_Factory create(Provider<ChatRepository> chatRepositoryProvider,
      Provider<Gson> gsonProvider, Provider<MetricsManager> sdkMetricsManagerProvider) {
    return new ComponentViewFactory_Factory(chatRepositoryProvider, gsonProvider, sdkMetricsManagerProvider);
  }

  /**
   * Static path to the constructor, usable without providers when the three dependencies are
   * already in hand.
   */
  public static ComponentViewFactory newInstance(ChatRepository chatRepository, Gson gson,
      MetricsManager sdkMetricsManager) {
    return new ComponentViewFactory(chatRepository, gson, sdkMetricsManager);
  }
}
