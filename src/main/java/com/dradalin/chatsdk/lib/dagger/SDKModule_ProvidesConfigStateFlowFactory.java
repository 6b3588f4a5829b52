/*
 * Supplies the config MutableStateFlow from the module. The type is used raw, with no element
 * type, so callers must cast values read from it; the static helper rejects a null result.
 */
package com.dradalin.chatsdk.lib.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SDKModule_ProvidesConfigStateFlowFactory implements Factory<MutableStateFlow> {
  private final SDKModule module;

  public SDKModule_ProvidesConfigStateFlowFactory(SDKModule module) {
    this.module = module;
  }

  @Override
  public MutableStateFlow get() {
    return providesConfigStateFlow(module);
  }

  public static SDKModule_ProvidesConfigStateFlowFactory create(SDKModule module) {
    return new SDKModule_ProvidesConfigStateFlowFactory(module);
  }

  public static MutableStateFlow providesConfigStateFlow(SDKModule instance) {
    // Each get calls the module again, so a single shared flow exists only if the module method or
    // outside scoping returns the same one.
    return Preconditions.checkNotNullFromProvides(instance.providesConfigStateFlow());
  }
}
