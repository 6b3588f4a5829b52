/*
 * Creates AuthProxy instances, each from an AuthManager, a CoroutineScope and an EventLog resolved
 * from the stored providers at get() time. create() and the constructor only record the three
 * providers.
 */
package com.dradalin.chatsdk.repository;

import com.dradalin.chatsdk.repository.auth.AuthManager;
import com.dradalin.chatsdk.repository.storage.EventLog;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class AuthProxy_Factory implements Factory<AuthProxy> {
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<EventLog> eventLogProvider;

  public AuthProxy_Factory(Provider<AuthManager> authManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider, Provider<EventLog> eventLogProvider) {
    this.authManagerProvider = authManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.eventLogProvider = eventLogProvider;
  }

  @Override
  public AuthProxy get() {
    // Builds a new AuthProxy per call. Any sharing of the AuthManager, scope or event log between
    // proxies comes only from the providers returning the same objects.
    return newInstance(authManagerProvider.get(), coroutineScopeProvider.get(), eventLogProvider.get());
  }

  public static AuthProxy_Factory create(Provider<AuthManager> authManagerProvider,
      Provider<CoroutineScope> coroutineScopeProvider, Provider<EventLog> eventLogProvider) {
    return new AuthProxy_Factory(authManagerProvider, coroutineScopeProvider, eventLogProvider);
  }

  /**
   * Direct path for callers that already hold the values. The argument order follows the AuthProxy
   * constructor.
   */
  public static AuthProxy newInstance(AuthManager authManager, CoroutineScope coroutineScope,
      EventLog eventLog) {
    return new AuthProxy(authManager, coroutineScope, eventLog);
  }
}
