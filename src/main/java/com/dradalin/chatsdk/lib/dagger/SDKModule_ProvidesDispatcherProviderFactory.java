/*
 * Supplies the DispatcherProvider from the module; get delegates to the static helper on every
 * call, and the helper throws NullPointerException if the module returns null.
 */
package com.dradalin.chatsdk.lib.dagger;

import com.dradalin.chatsdk.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SDKModule_ProvidesDispatcherProviderFactory implements Factory<DispatcherProvider> {
  private final SDKModule module;

  public SDKModule_ProvidesDispatcherProviderFactory(SDKModule module) {
    this.module = module;
  }

  @Override
  public DispatcherProvider get() {
    return providesDispatcherProvider(module);
  }

  public static SDKModule_ProvidesDispatcherProviderFactory create(SDKModule module) {
    return new SDKModule_ProvidesDispatcherProviderFactory(module);
  }

  public static DispatcherProvider providesDispatcherProvider(SDKModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesDispatcherProvider());
  }
}
