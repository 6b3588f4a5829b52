/*
 * Builds EventLog objects from a SocketConnection, a Gson instance, a coroutine scope and a
 * conversation state flow. get() reads each provider once in constructor order, casts the raw
 * values and calls newInstance, which runs the EventLog constructor. create and the constructor
 * only keep the providers, so the SocketConnection is not built until get() is called.
 * EventLogManager_Factory consumes EventLog objects built this way.
 */
package com.dradalin.chatsdk.repository.storage;

import com.dradalin.chatsdk.repository.socket.SocketConnection;
import com.google.gson.Gson;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventLog_Factory implements Factory {
  private final Provider connectionProvider;

  /**
   * Gson arrives ready-made and goes unchanged to the EventLog constructor; this factory sets no
   * options on it.
   */
  private final Provider gsonProvider;

  private final Provider coroutineScopeProvider;

  private final Provider conversationStateFlowProvider;

  public EventLog_Factory(Provider connectionProvider,
      Provider gsonProvider, Provider coroutineScopeProvider,
      Provider conversationStateFlowProvider) {
    this.connectionProvider = connectionProvider;
    this.gsonProvider = gsonProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.conversationStateFlowProvider = conversationStateFlowProvider;
  }

  @Override
  public EventLog get() {
    // conversationStateFlowProvider is cast to MutableStateFlow, the same type other factories use for config
    // state. A wrongly wired field of that type would still pass this cast, so check the wiring by
    // name.
    return newInstance((SocketConnection) connectionProvider.get(), (Gson) gsonProvider.get(), (CoroutineScope) coroutineScopeProvider.get(), (MutableStateFlow) conversationStateFlowProvider.get());
  }

  public static EventLog_Factory create(Provider connectionProvider,
      Provider gsonProvider, Provider coroutineScopeProvider,
      Provider conversationStateFlowProvider) {
    return new EventLog_Factory(connectionProvider, gsonProvider, coroutineScopeProvider, conversationStateFlowProvider);
  }

  public static EventLog newInstance(SocketConnection connection, Gson gson,
      CoroutineScope coroutineScope, MutableStateFlow conversationStateFlow) {
    return new EventLog(connection, gson, coroutineScope, conversationStateFlow);
  }
}
