/*
 * Assembles ChatRepository instances from nine dependencies, among them the socket connection, the
 * event log, the pending messages store and a ScrubbingService. The constructor and create() only
 * store providers. get() resolves all nine in constructor order and hands them to newInstance,
 * which calls the ChatRepository constructor. Each get() yields a new repository, so callers such
 * as PushManager_Factory share one only if the provider wrapping this factory caches it.
 */
package com.dradalin.chatsdk.repository;

import com.dradalin.chatsdk.log.Log;
import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.repository.socket.SocketConnection;
import com.dradalin.chatsdk.repository.storage.EventLog;
import com.dradalin.chatsdk.repository.storage.PendingMessagesStore;
import com.dradalin.chatsdk.requestmanager.ConversationRequestManager;
import com.dradalin.chatsdk.service.ScrubbingService;
import com.dradalin.chatsdk.utils.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ChatRepository_Factory implements Factory<ChatRepository> {
  /**
   * FileUploader_Factory also takes a SocketConnection. Whether both receive one connection
   * depends on the providers supplied.
   */
  private final Provider<SocketConnection> socketConnectionProvider;

  private final Provider<EventLog> eventLogProvider;

  private final Provider<ConversationRequestManager> conversationRequestManagerProvider;

  private final Provider<ScrubbingService> scrubbingServiceProvider;

  private final Provider<PendingMessagesStore> pendingMessagesStoreProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * The field named dispatcherProvider holds a Provider of DispatcherProvider, so get() on it
   * returns the DispatcherProvider object itself, not a dispatcher.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<Log> logProvider;

  private final Provider<MetricsManager> metricsManagerProvider;

  public ChatRepository_Factory(Provider<SocketConnection> socketConnectionProvider,
      Provider<EventLog> eventLogProvider,
      Provider<ConversationRequestManager> conversationRequestManagerProvider,
      Provider<ScrubbingService> scrubbingServiceProvider,
      Provider<PendingMessagesStore> pendingMessagesStoreProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<DispatcherProvider> dispatcherProvider, Provider<Log> logProvider,
      Provider<MetricsManager> metricsManagerProvider) {
    this.socketConnectionProvider = socketConnectionProvider;
    this.eventLogProvider = eventLogProvider;
    this.conversationRequestManagerProvider = conversationRequestManagerProvider;
    this.scrubbingServiceProvider = scrubbingServiceProvider;
    this.pendingMessagesStoreProvider = pendingMessagesStoreProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.logProvider = logProvider;
    this.metricsManagerProvider = metricsManagerProvider;
  }

  @Override
  public ChatRepository get() {
    // The nine providers are resolved left to right. An exception from any of them, such as the
    // socket connection, stops construction and no repository is returned.
    return newInstance(socketConnectionProvider.get(), eventLogProvider.get(), conversationRequestManagerProvider.get(), scrubbingServiceProvider.get(), pendingMessagesStoreProvider.get(), coroutineScopeProvider.get(), dispatcherProvider.get(), logProvider.get(), metricsManagerProvider.get());
  }

  /**
   * Every parameter has a distinct type, so passing providers in the wrong order fails to compile
   * rather than wiring the wrong dependency.
   */
  public static ChatRepository_Factory create(Provider<SocketConnection> socketConnectionProvider,
      Provider<EventLog> eventLogProvider,
      Provider<ConversationRequestManager> conversationRequestManagerProvider,
      Provider<ScrubbingService> scrubbingServiceProvider,
      Provider<PendingMessagesStore> pendingMessagesStoreProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<DispatcherProvider> dispatcherProvider, Provider<Log> logProvider,
      Provider<MetricsManager> metricsManagerProvider) {
    return new ChatRepository_Factory(socketConnectionProvider, eventLogProvider, conversationRequestManagerProvider, scrubbingServiceProvider, pendingMessagesStoreProvider, coroutineScopeProvider, dispatcherProvider, logProvider, metricsManagerProvider);
  }

  /**
   * Lets callers build a repository from ready values without the providers. The values go
   * positionally into the ChatRepository constructor.
   */
  public static ChatRepository newInstance(SocketConnection socketConnection, EventLog eventLog,
      ConversationRequestManager conversationRequestManager, ScrubbingService scrubbingService,
      PendingMessagesStore pendingMessagesStore, CoroutineScope coroutineScope,
      DispatcherProvider dispatcherProvider, Log log, MetricsManager metricsManager) {
    return new ChatRepository(socketConnection, eventLog, conversationRequestManager, scrubbingService, pendingMessagesStore, coroutineScope, dispatcherProvider, log, metricsManager);
  }
}
