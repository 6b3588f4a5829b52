/*
 * Builds ASAPPWebSocket objects from four providers: a config state flow, metrics, an OkHttp
 * client and the user manager. get() reads each provider once, casts the values and forwards them
 * through newInstance to the constructor. create and the constructor store the providers without
 * reading them, so a bad provider shows up only when get() runs. SocketConnection_Factory takes an
 * ASAPPWebSocket provider, so this factory can feed that one.
 */
package com.dradalin.chatsdk.repository.socket;

import okhttp3.OkHttpClient;

import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.repository.UserManager;

import kotlinx.coroutines.flow.MutableStateFlow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ASAPPWebSocket_Factory implements Factory {
  /**
   * Raw Provider of a MutableStateFlow; SocketConnection_Factory and EventLogManager_Factory take
   * the same flow type as config state, so one shared flow may be handed to all three.
   */
  private final Provider configStateFlowProvider;

  private final Provider metricsManagerProvider;

  private final Provider httpClientProvider;

  private final Provider userManagerProvider;

  public ASAPPWebSocket_Factory(Provider configStateFlowProvider,
      Provider metricsManagerProvider, Provider httpClientProvider,
      Provider userManagerProvider) {
    this.configStateFlowProvider = configStateFlowProvider;
    this.metricsManagerProvider = metricsManagerProvider;
    this.httpClientProvider = httpClientProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public ASAPPWebSocket get() {
    // The casts follow the constructor's parameter order: MutableStateFlow, MetricsManager, OkHttpClient, UserManager.
    // Swapping httpClientProvider and configStateFlowProvider at creation compiles but fails here.
    return newInstance((MutableStateFlow) configStateFlowProvider.get(), (MetricsManager) metricsManagerProvider.get(), (OkHttpClient) httpClientProvider.get(), (UserManager) userManagerProvider.get());
  }

  public static ASAPPWebSocket_Factory create(
      Provider configStateFlowProvider,
      Provider metricsManagerProvider, Provider httpClientProvider,
      Provider userManagerProvider) {
    return new ASAPPWebSocket_Factory(configStateFlowProvider, metricsManagerProvider, httpClientProvider, userManagerProvider);
  }

  public static ASAPPWebSocket newInstance(MutableStateFlow configStateFlow,
      MetricsManager metricsManager, OkHttpClient httpClient, UserManager userManager) {
    return new ASAPPWebSocket(configStateFlow, metricsManager, httpClient, userManager);
  }
}
