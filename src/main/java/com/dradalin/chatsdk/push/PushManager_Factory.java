/*
 * Creates PushManager instances by fetching a ChatRepository and a DispatcherProvider from their
 * providers on every get() call and handing them to the PushManager constructor. create() and the
 * constructor only store the two providers.
 */
package com.dradalin.chatsdk.push;

import com.dradalin.chatsdk.repository.ChatRepository;
import com.dradalin.chatsdk.utils.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushManager_Factory implements Factory<PushManager> {
  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  public PushManager_Factory(Provider<ChatRepository> chatRepositoryProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public PushManager get() {
    // newInstance always constructs a new object, so each call returns a distinct PushManager
    // unless the caller caches the result.
    return newInstance(chatRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static PushManager_Factory create(Provider<ChatRepository> chatRepositoryProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new PushManager_Factory(chatRepositoryProvider, dispatcherProvider);
  }

  public static PushManager newInstance(ChatRepository chatRepository,
      DispatcherProvider dispatcherProvider) {
    return new PushManager(chatRepository, dispatcherProvider);
  }
}
