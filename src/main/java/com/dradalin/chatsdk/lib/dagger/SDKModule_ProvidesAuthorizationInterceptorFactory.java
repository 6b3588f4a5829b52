/*
 * Supplies the AuthorizationInterceptor from the module. get delegates on each call to the static
 * helper, which rejects a null result, so whether a single interceptor is shared depends on the
 * module method and on scoping outside this factory.
 */
package com.dradalin.chatsdk.lib.dagger;

import com.dradalin.chatsdk.metrics.interceptor.AuthorizationInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SDKModule_ProvidesAuthorizationInterceptorFactory implements Factory<AuthorizationInterceptor> {
  private final SDKModule module;

  public SDKModule_ProvidesAuthorizationInterceptorFactory(SDKModule module) {
    this.module = module;
  }

  @Override
  public AuthorizationInterceptor get() {
    return providesAuthorizationInterceptor(module);
  }

  public static SDKModule_ProvidesAuthorizationInterceptorFactory create(SDKModule module) {
    return new SDKModule_ProvidesAuthorizationInterceptorFactory(module);
  }

  /**
   * The null check means a module that returns null fails at provision time, not later when the
   * interceptor is used.
   */
  public static AuthorizationInterceptor providesAuthorizationInterceptor(SDKModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesAuthorizationInterceptor());
  }
}
