/*
 * Supplies the application Context from the module; every get calls the module method again, and
 * whether the same Context comes back each time depends on that method.
 */
package com.dradalin.chatsdk.lib.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SDKModule_ProvidesApplicationContextFactory implements Factory<Context> {
  private final SDKModule module;

  public SDKModule_ProvidesApplicationContextFactory(SDKModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesApplicationContext(module);
  }

  public static SDKModule_ProvidesApplicationContextFactory create(SDKModule module) {
    return new SDKModule_ProvidesApplicationContextFactory(module);
  }

  /**
   * A null from the module becomes a NullPointerException here instead of a null Context reaching
   * dependents.
   */
  public static Context providesApplicationContext(SDKModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesApplicationContext());
  }
}
