/*
 * Supplies the conversation MutableStateFlow from the module, typed raw with no element type; get
 * delegates on each call and the static helper rejects a null result.
 */
package com.dradalin.chatsdk.lib.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SDKModule_ProvidesConversationStateFlowFactory implements Factory<MutableStateFlow> {
  private final SDKModule module;

  public SDKModule_ProvidesConversationStateFlowFactory(SDKModule module) {
    this.module = module;
  }

  @Override
  public MutableStateFlow get() {
    return providesConversationStateFlow(module);
  }

  public static SDKModule_ProvidesConversationStateFlowFactory create(SDKModule module) {
    return new SDKModule_ProvidesConversationStateFlowFactory(module);
  }

  public static MutableStateFlow providesConversationStateFlow(SDKModule instance) {
    // This flow and the config flow share the raw type MutableStateFlow and differ only by which
    // module method supplies them.
    return Preconditions.checkNotNullFromProvides(instance.providesConversationStateFlow());
  }
}
