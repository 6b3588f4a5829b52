/*
 * Builds SocketConnection objects from nine providers, among them an ASAPPWebSocket, an
 * AuthManager, the config state flow, a dispatcher provider, a lifecycle tracker and a log. get()
 * reads every provider once, in constructor order, casts each raw value and calls newInstance,
 * which passes them to the SocketConnection constructor. The constructor and create only store
 * providers, so no dependency is built until get() runs. EventLog_Factory takes a SocketConnection
 * provider, which places this class between the socket and the event log.
 */
package com.dradalin.chatsdk.repository.socket;

import com.dradalin.chatsdk.log.Log;
import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.repository.UserManager;
import com.dradalin.chatsdk.repository.auth.AuthManager;
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker;
import com.dradalin.chatsdk.utils.DispatcherProvider;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SocketConnection_Factory implements Factory {
  private final Provider activityLifecycleTrackerProvider;

  private final Provider authManagerProvider;

  private final Provider configStateFlowProvider;

  private final Provider coroutineScopeProvider;

  /**
   * If this is an ASAPPWebSocket_Factory, each get() here also builds a new ASAPPWebSocket rather
   * than reusing one.
   */
  private final Provider socketProvider;

  private final Provider userManagerProvider;

  private final Provider metricsManagerProvider;

  /**
   * A javax Provider whose value is cast to the DispatcherProvider type in get(); the field and
   * the supplied type share only the name.
   */
  private final Provider dispatcherProvider;

  private final Provider logProvider;

  public SocketConnection_Factory(
      Provider activityLifecycleTrackerProvider,
      Provider authManagerProvider,
      Provider configStateFlowProvider,
      Provider coroutineScopeProvider, Provider socketProvider,
      Provider userManagerProvider, Provider metricsManagerProvider,
      Provider dispatcherProvider, Provider logProvider) {
    this.activityLifecycleTrackerProvider = activityLifecycleTrackerProvider;
    this.authManagerProvider = authManagerProvider;
    this.configStateFlowProvider = configStateFlowProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.socketProvider = socketProvider;
    this.userManagerProvider = userManagerProvider;
    this.metricsManagerProvider = metricsManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.logProvider = logProvider;
  }

  @Override
  public SocketConnection get() {
    // Every parameter here has a distinct type, so a provider swapped at creation fails its cast
    // with ClassCastException on the first get() rather than building a miswired SocketConnection.
    return newInstance((ActivityLifecycleTracker) activityLifecycleTrackerProvider.get(), (AuthManager) authManagerProvider.get(), (MutableStateFlow) configStateFlowProvider.get(), (CoroutineScope) coroutineScopeProvider.get(), (ASAPPWebSocket) socketProvider.get(), (UserManager) userManagerProvider.get(), (MetricsManager) metricsManagerProvider.get(), (DispatcherProvider) dispatcherProvider.get(), (Log) logProvider.get());
  }

  public static SocketConnection_Factory create(
      Provider activityLifecycleTrackerProvider,
      Provider authManagerProvider,
      Provider configStateFlowProvider,
      Provider coroutineScopeProvider, Provider socketProvider,
      Provider userManagerProvider, Provider metricsManagerProvider,
      Provider dispatcherProvider, Provider logProvider) {
    return new SocketConnection_Factory(activityLifecycleTrackerProvider, authManagerProvider, configStateFlowProvider, coroutineScopeProvider, socketProvider, userManagerProvider, metricsManagerProvider, dispatcherProvider, logProvider);
  }

  public static SocketConnection newInstance(
      ActivityLifecycleTracker activityLifecycleTracker, AuthManager authManager,
      MutableStateFlow configStateFlow, CoroutineScope coroutineScope,
      ASAPPWebSocket socket, UserManager userManager, MetricsManager metricsManager,
      DispatcherProvider dispatcherProvider, Log log) {
    return new SocketConnection(activityLifecycleTracker, authManager, configStateFlow, coroutineScope, socket, userManager, metricsManager, dispatcherProvider, log);
  }
}
