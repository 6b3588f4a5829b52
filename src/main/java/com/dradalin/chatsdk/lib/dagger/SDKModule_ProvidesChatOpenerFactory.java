/*
 * Supplies the ASAPPChatInstead.ChatOpener from the module; get delegates on each call to the
 * static helper, which turns a null result into NullPointerException.
 */
package com.dradalin.chatsdk.lib.dagger;

import com.dradalin.chatsdk.ASAPPChatInstead;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SDKModule_ProvidesChatOpenerFactory implements Factory<ASAPPChatInstead.ChatOpener> {
  private final SDKModule module;

  public SDKModule_ProvidesChatOpenerFactory(SDKModule module) {
    this.module = module;
  }

  @Override
  public ASAPPChatInstead.ChatOpener get() {
    return providesChatOpener(module);
  }

  public static SDKModule_ProvidesChatOpenerFactory create(SDKModule module) {
    return new SDKModule_ProvidesChatOpenerFactory(module);
  }

  public static ASAPPChatInstead.ChatOpener providesChatOpener(SDKModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesChatOpener());
  }
}
