package com.dradalin.chatsdk.repository.socket;

import Ec.o_2;

import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.repository.UserManager;

import lc.C_2;

import va.d_2;

import xa.a_2;

/**
 * Each get() returns a new ASAPPWebSocket built from the current values of the four fields. No
 * instance is kept here.
 */
public final class ASAPPWebSocket_Factory implements d_2 {
  private final a_2 configStateFlowProvider;

  private final a_2 metricsManagerProvider;

  private final a_2 httpClientProvider;

  private final a_2 userManagerProvider;

  public ASAPPWebSocket_Factory(a_2 configStateFlowProvider,
      a_2 metricsManagerProvider, a_2 httpClientProvider,
      a_2 userManagerProvider) {
    this.configStateFlowProvider = configStateFlowProvider;
    this.metricsManagerProvider = metricsManagerProvider;
    this.httpClientProvider = httpClientProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public ASAPPWebSocket get() {
    // The casts follow the constructor's parameter order: C_2, MetricsManager, o_2, UserManager.
    // Swapping httpClientProvider and configStateFlowProvider at creation compiles but fails here.
    return newInstance((C_2) configStateFlowProvider.get(), (MetricsManager) metricsManagerProvider.get(), (o_2) httpClientProvider.get(), (UserManager) userManagerProvider.get());
  }

  public static ASAPPWebSocket_Factory create(
      a_2 configStateFlowProvider,
      a_2 metricsManagerProvider, a_2 httpClientProvider,
      a_2 userManagerProvider) {
    return new ASAPPWebSocket_Factory(configStateFlowProvider, metricsManagerProvider, httpClientProvider, userManagerProvider);
  }

  public static ASAPPWebSocket newInstance(C_2 configStateFlow,
      MetricsManager metricsManager, o_2 httpClient, UserManager userManager) {
    return new ASAPPWebSocket(configStateFlow, metricsManager, httpClient, userManager);
  }
}
