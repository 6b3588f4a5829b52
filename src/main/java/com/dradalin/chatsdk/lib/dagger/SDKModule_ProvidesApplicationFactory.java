/*
 * Supplies the Application object from the module; get delegates on each call to the static
 * helper, which rejects a null result.
 */
package com.dradalin.chatsdk.lib.dagger;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SDKModule_ProvidesApplicationFactory implements Factory<Application> {
  private final SDKModule module;

  public SDKModule_ProvidesApplicationFactory(SDKModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return providesApplication(module);
  }

  public static SDKModule_ProvidesApplicationFactory create(SDKModule module) {
    return new SDKModule_ProvidesApplicationFactory(module);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException when the module returns null.
   */
  public static Application providesApplication(SDKModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesApplication());
  }
}
