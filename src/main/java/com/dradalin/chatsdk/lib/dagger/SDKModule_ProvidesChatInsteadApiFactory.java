/*
 * Builds ChatInsteadApi from a Retrofit instance. get first obtains Retrofit from its provider,
 * then passes it to the module method, and the static helper rejects a null result.
 */
package com.dradalin.chatsdk.lib.dagger;

import com.dradalin.chatsdk.api.ChatInsteadApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SDKModule_ProvidesChatInsteadApiFactory implements Factory<ChatInsteadApi> {
  private final SDKModule module;

  /**
   * Retrofit is looked up on each get, so a fresh or shared Retrofit depends on how its provider
   * is scoped.
   */
  private final Provider<Retrofit> retrofitProvider;

  public SDKModule_ProvidesChatInsteadApiFactory(SDKModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatInsteadApi get() {
    // The Retrofit dependency is resolved before the module method runs; a failure there means the
    // module method is never called.
    return providesChatInsteadApi(module, retrofitProvider.get());
  }

  public static SDKModule_ProvidesChatInsteadApiFactory create(SDKModule module,
      Provider<Retrofit> retrofitProvider) {
    return new SDKModule_ProvidesChatInsteadApiFactory(module, retrofitProvider);
  }

  public static ChatInsteadApi providesChatInsteadApi(SDKModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.providesChatInsteadApi(retrofit));
  }
}
