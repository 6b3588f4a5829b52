/*
 * Builds AuthManager objects from four providers: get() pulls one value from each provider, casts
 * it to the matching constructor parameter type and hands all four to newInstance, which calls the
 * AuthManager constructor. create wraps the providers in a factory, while newInstance lets a
 * caller that already holds the four objects skip providers entirely.
 */
package com.dradalin.chatsdk.repository.auth;

import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.repository.UserManager;
import com.dradalin.chatsdk.requestmanager.AuthRequestManager;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthManager_Factory implements Factory {
  private final Provider authRequestManagerProvider;

  private final Provider coroutineScopeProvider;

  private final Provider metricsManagerProvider;

  private final Provider userManagerProvider;

  public AuthManager_Factory(Provider authRequestManagerProvider,
      Provider coroutineScopeProvider,
      Provider metricsManagerProvider, Provider userManagerProvider) {
    this.authRequestManagerProvider = authRequestManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.metricsManagerProvider = metricsManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public AuthManager get() {
    // Each call reads every provider once, in constructor order, so a provider that makes new
    // objects yields a new AuthManager with fresh dependencies each time; a provider holding the
    // wrong type throws ClassCastException here, not at creation.
    return newInstance((AuthRequestManager) authRequestManagerProvider.get(), (CoroutineScope) coroutineScopeProvider.get(), (MetricsManager) metricsManagerProvider.get(), (UserManager) userManagerProvider.get());
  }

  public static AuthManager_Factory create(Provider authRequestManagerProvider,
      Provider coroutineScopeProvider,
      Provider metricsManagerProvider, Provider userManagerProvider) {
    return new AuthManager_Factory(authRequestManagerProvider, coroutineScopeProvider, metricsManagerProvider, userManagerProvider);
  }

  public static AuthManager newInstance(AuthRequestManager authRequestManager,
      CoroutineScope coroutineScope, MetricsManager metricsManager, UserManager userManager) {
    return new AuthManager(authRequestManager, coroutineScope, metricsManager, userManager);
  }
}
