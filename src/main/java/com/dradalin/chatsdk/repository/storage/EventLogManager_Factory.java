/*
 * Builds EventLogManager objects from a config state flow, a coroutine scope, an EventLog and the
 * user manager. get() reads each provider once, casts the values and forwards them through
 * newInstance to the constructor. EventLog is built by EventLog_Factory, whose chain reaches
 * SocketConnection, so requesting one EventLogManager may build that whole chain unless the
 * providers return shared instances.
 */
package com.dradalin.chatsdk.repository.storage;

import com.dradalin.chatsdk.repository.UserManager;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventLogManager_Factory implements Factory {
  private final Provider configStateFlowProvider;

  private final Provider coroutineScopeProvider;

  private final Provider eventLogProvider;

  private final Provider userManagerProvider;

  public EventLogManager_Factory(Provider configStateFlowProvider,
      Provider coroutineScopeProvider, Provider eventLogProvider,
      Provider userManagerProvider) {
    this.configStateFlowProvider = configStateFlowProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.eventLogProvider = eventLogProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public EventLogManager get() {
    // MutableStateFlow is cast without its element type, so the cast checks only the flow class; a
    // flow carrying other data would pass here.
    return newInstance((MutableStateFlow) configStateFlowProvider.get(), (CoroutineScope) coroutineScopeProvider.get(), (EventLog) eventLogProvider.get(), (UserManager) userManagerProvider.get());
  }

  public static EventLogManager_Factory create(
      Provider configStateFlowProvider,
      Provider coroutineScopeProvider, Provider eventLogProvider,
      Provider userManagerProvider) {
    return new EventLogManager_Factory(configStateFlowProvider, coroutineScopeProvider, eventLogProvider, userManagerProvider);
  }

  public static EventLogManager newInstance(
      MutableStateFlow configStateFlow, CoroutineScope coroutineScope,
      EventLog eventLog, UserManager userManager) {
    return new EventLogManager(configStateFlow, coroutineScope, eventLog, userManager);
  }
}
