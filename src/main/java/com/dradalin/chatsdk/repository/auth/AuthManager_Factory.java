package com.dradalin.chatsdk.repository.auth;

import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.repository.UserManager;
import com.dradalin.chatsdk.requestmanager.AuthRequestManager;

import ic.O_2;

import va.d_2;

import xa.a_2;

/**
 * Builds AuthManager from four fields that all have the same type. Nothing is cached here, so
 * every get() call constructs a new AuthManager.
 */
public final class AuthManager_Factory implements d_2 {
  private final a_2 authRequestManagerProvider;

  private final a_2 coroutineScopeProvider;

  private final a_2 metricsManagerProvider;

  private final a_2 userManagerProvider;

  /**
   * All four parameters share one type, so the compiler cannot catch a swapped pair. The casts in
   * get() are the first place a mix-up shows.
   */
  public AuthManager_Factory(a_2 authRequestManagerProvider,
      a_2 coroutineScopeProvider,
      a_2 metricsManagerProvider, a_2 userManagerProvider) {
    this.authRequestManagerProvider = authRequestManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.metricsManagerProvider = metricsManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public AuthManager get() {
    // Argument order must match the AuthManager constructor. A null from any field passes its cast
    // and reaches the constructor unchecked.
    return newInstance((AuthRequestManager) authRequestManagerProvider.get(), (O_2) coroutineScopeProvider.get(), (MetricsManager) metricsManagerProvider.get(), (UserManager) userManagerProvider.get());
  }

  public static AuthManager_Factory create(a_2 authRequestManagerProvider,
      a_2 coroutineScopeProvider,
      a_2 metricsManagerProvider, a_2 userManagerProvider) {
    return new AuthManager_Factory(authRequestManagerProvider, coroutineScopeProvider, metricsManagerProvider, userManagerProvider);
  }

  public static AuthManager newInstance(AuthRequestManager authRequestManager,
      O_2 coroutineScope, MetricsManager metricsManager, UserManager userManager) {
    return new AuthManager(authRequestManager, coroutineScope, metricsManager, userManager);
  }
}
