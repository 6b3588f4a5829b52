/*
 * Supplies ASAPPChatMessagesViewCustomLayoutManager to Dagger by delegating to the module's
 * provides method. get calls the static helper on every request, so whether each call yields a new
 * manager depends on the module method and any scoping wrapper around this factory.
 */
package com.dradalin.chatsdk.lib.dagger;

import com.dradalin.chatsdk.chatmessages.ASAPPChatMessagesViewCustomLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SDKModule_ProvidesASAPPChatMessagesViewCustomLayoutManagerFactory implements Factory<ASAPPChatMessagesViewCustomLayoutManager> {
  private final SDKModule module;

  public SDKModule_ProvidesASAPPChatMessagesViewCustomLayoutManagerFactory(SDKModule module) {
    this.module = module;
  }

  @Override
  public ASAPPChatMessagesViewCustomLayoutManager get() {
    return providesASAPPChatMessagesViewCustomLayoutManager(module);
  }

  public static SDKModule_ProvidesASAPPChatMessagesViewCustomLayoutManagerFactory create(
      SDKModule module) {
    return new SDKModule_ProvidesASAPPChatMessagesViewCustomLayoutManagerFactory(module);
  }

  public static ASAPPChatMessagesViewCustomLayoutManager providesASAPPChatMessagesViewCustomLayoutManager(
      SDKModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers never receive a null manager.
    return Preconditions.checkNotNullFromProvides(instance.providesASAPPChatMessagesViewCustomLayoutManager());
  }
}
