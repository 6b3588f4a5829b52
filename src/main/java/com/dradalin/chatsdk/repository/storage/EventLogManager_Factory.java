package com.dradalin.chatsdk.repository.storage;

import com.dradalin.chatsdk.repository.UserManager;

import ic.O_2;

import lc.C_2;

import va.d_2;

import xa.a_2;

/**
 * Builds a new EventLogManager on each get() from the config state, scope, event log and user
 * manager values.
 */
public final class EventLogManager_Factory implements d_2 {
  private final a_2 configStateFlowProvider;

  private final a_2 coroutineScopeProvider;

  private final a_2 eventLogProvider;

  private final a_2 userManagerProvider;

  public EventLogManager_Factory(a_2 configStateFlowProvider,
      a_2 coroutineScopeProvider, a_2 eventLogProvider,
      a_2 userManagerProvider) {
    this.configStateFlowProvider = configStateFlowProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.eventLogProvider = eventLogProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public EventLogManager get() {
    // The EventLog value is read on every call, so each EventLogManager receives whatever
    // eventLogProvider returns at that moment. Null values pass the casts unchecked.
    return newInstance((C_2) configStateFlowProvider.get(), (O_2) coroutineScopeProvider.get(), (EventLog) eventLogProvider.get(), (UserManager) userManagerProvider.get());
  }

  public static EventLogManager_Factory create(
      a_2 configStateFlowProvider,
      a_2 coroutineScopeProvider, a_2 eventLogProvider,
      a_2 userManagerProvider) {
    return new EventLogManager_Factory(configStateFlowProvider, coroutineScopeProvider, eventLogProvider, userManagerProvider);
  }

  public static EventLogManager newInstance(
      C_2 configStateFlow, O_2 coroutineScope,
      EventLog eventLog, UserManager userManager) {
    return new EventLogManager(configStateFlow, coroutineScope, eventLog, userManager);
  }
}
