/*
 * Supplies a CoroutineScope that the module builds from a DispatcherProvider. get resolves the
 * DispatcherProvider first and passes it to the module method; the static helper rejects a null
 * scope.
 */
package com.dradalin.chatsdk.lib.dagger;

import com.dradalin.chatsdk.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class SDKModule_ProvidesCoroutineScopeFactory implements Factory<CoroutineScope> {
  private final SDKModule module;

  /**
   * Held as a Provider so the dispatcher source is looked up on each get rather than when the
   * factory is built.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  public SDKModule_ProvidesCoroutineScopeFactory(SDKModule module,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.module = module;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    // A new scope may be created on every call unless the module method or outside scoping returns
    // the same one.
    return providesCoroutineScope(module, dispatcherProvider.get());
  }

  public static SDKModule_ProvidesCoroutineScopeFactory create(SDKModule module,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new SDKModule_ProvidesCoroutineScopeFactory(module, dispatcherProvider);
  }

  public static CoroutineScope providesCoroutineScope(SDKModule instance,
      DispatcherProvider dispatcherProvider) {
    return Preconditions.checkNotNullFromProvides(instance.providesCoroutineScope(dispatcherProvider));
  }
}
