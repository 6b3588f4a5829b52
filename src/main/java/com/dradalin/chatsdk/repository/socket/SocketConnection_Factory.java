package com.dradalin.chatsdk.repository.socket;

import com.dradalin.chatsdk.log.Log;
import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.repository.UserManager;
import com.dradalin.chatsdk.repository.auth.AuthManager;
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker;
import com.dradalin.chatsdk.utils.DispatcherProvider;

import ic.O_2;

import lc.C_2;

import va.d_2;

import xa.a_2;

/**
 * Nine dependencies, all held as fields of the same type, feed one new SocketConnection on each
 * get() call.
 */
public final class SocketConnection_Factory implements d_2 {
  private final a_2 activityLifecycleTrackerProvider;

  private final a_2 authManagerProvider;

  private final a_2 configStateFlowProvider;

  private final a_2 coroutineScopeProvider;

  private final a_2 socketProvider;

  private final a_2 userManagerProvider;

  private final a_2 metricsManagerProvider;

  /**
   * This field shares its name with the DispatcherProvider class but is a plain field. Its get()
   * result is cast to DispatcherProvider below.
   */
  private final a_2 dispatcherProvider;

  private final a_2 logProvider;

  /**
   * Parameter order is the only thing tying each field to its constructor slot. It must stay
   * identical in create, in this constructor and in get().
   */
  public SocketConnection_Factory(
      a_2 activityLifecycleTrackerProvider,
      a_2 authManagerProvider,
      a_2 configStateFlowProvider,
      a_2 coroutineScopeProvider, a_2 socketProvider,
      a_2 userManagerProvider, a_2 metricsManagerProvider,
      a_2 dispatcherProvider, a_2 logProvider) {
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
    // Every field is read on each call, in constructor order. A field wired to the wrong slot is
    // not a compile error; it only fails when its value meets the cast here.
    return newInstance((ActivityLifecycleTracker) activityLifecycleTrackerProvider.get(), (AuthManager) authManagerProvider.get(), (C_2) configStateFlowProvider.get(), (O_2) coroutineScopeProvider.get(), (ASAPPWebSocket) socketProvider.get(), (UserManager) userManagerProvider.get(), (MetricsManager) metricsManagerProvider.get(), (DispatcherProvider) dispatcherProvider.get(), (Log) logProvider.get());
  }

  public static SocketConnection_Factory create(
      a_2 activityLifecycleTrackerProvider,
      a_2 authManagerProvider,
      a_2 configStateFlowProvider,
      a_2 coroutineScopeProvider, a_2 socketProvider,
      a_2 userManagerProvider, a_2 metricsManagerProvider,
      a_2 dispatcherProvider, a_2 logProvider) {
    return new SocketConnection_Factory(activityLifecycleTrackerProvider, authManagerProvider, configStateFlowProvider, coroutineScopeProvider, socketProvider, userManagerProvider, metricsManagerProvider, dispatcherProvider, logProvider);
  }

  public static SocketConnection newInstance(
      ActivityLifecycleTracker activityLifecycleTracker, AuthManager authManager,
      C_2 configStateFlow, O_2 coroutineScope,
      ASAPPWebSocket socket, UserManager userManager, MetricsManager metricsManager,
      DispatcherProvider dispatcherProvider, Log log) {
    // The socket argument must be an ASAPPWebSocket, which the field name socketProvider does not
    // reveal.
    return new SocketConnection(activityLifecycleTracker, authManager, configStateFlow, coroutineScope, socket, userManager, metricsManager, dispatcherProvider, log);
  }
}
