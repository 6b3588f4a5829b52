package com.dradalin.chatsdk.repository.storage;

import com.dradalin.chatsdk.repository.socket.SocketConnection;
import com.google.gson.Gson;

import ic.O_2;

import lc.C_2;

import va.d_2;

import xa.a_2;

/**
 * Creates a new EventLog on each call from a connection, a Gson instance, a scope and a
 * conversation state value.
 */
public final class EventLog_Factory implements d_2 {
  private final a_2 connectionProvider;

  private final a_2 gsonProvider;

  private final a_2 coroutineScopeProvider;

  private final a_2 conversationStateFlowProvider;

  public EventLog_Factory(a_2 connectionProvider,
      a_2 gsonProvider, a_2 coroutineScopeProvider,
      a_2 conversationStateFlowProvider) {
    this.connectionProvider = connectionProvider;
    this.gsonProvider = gsonProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.conversationStateFlowProvider = conversationStateFlowProvider;
  }

  @Override
  public EventLog get() {
    // conversationStateFlowProvider is cast to C_2, the same type other factories use for config
    // state. A wrongly wired field of that type would still pass this cast, so check the wiring by
    // name.
    return newInstance((SocketConnection) connectionProvider.get(), (Gson) gsonProvider.get(), (O_2) coroutineScopeProvider.get(), (C_2) conversationStateFlowProvider.get());
  }

  public static EventLog_Factory create(a_2 connectionProvider,
      a_2 gsonProvider, a_2 coroutineScopeProvider,
      a_2 conversationStateFlowProvider) {
    return new EventLog_Factory(connectionProvider, gsonProvider, coroutineScopeProvider, conversationStateFlowProvider);
  }

  public static EventLog newInstance(SocketConnection connection, Gson gson,
      O_2 coroutineScope, C_2 conversationStateFlow) {
    return new EventLog(connection, gson, coroutineScope, conversationStateFlow);
  }
}
