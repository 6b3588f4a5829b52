/*
 * Builds ConversationManagerDelegate instances by resolving the three dependencies at get() time
 * and passing them to the delegate's constructor. create() and the constructor just keep the
 * providers.
 */
package com.dradalin.chatsdk.repository;

import com.dradalin.chatsdk.repository.auth.AuthManager;
import com.dradalin.chatsdk.requestmanager.ConversationRequestManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Builds a ConversationManagerDelegate from an AuthManager, a ConversationRequestManager and a MutableStateFlow
 * value taken from conversationStateFlowProvider.
 */
public final class ConversationManagerDelegate_Factory implements Factory<ConversationManagerDelegate> {
  /**
   * AuthProxy_Factory also passes an AuthManager to AuthProxy. Whether both get one instance
   * depends on the provider behind each.
   */
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<ConversationRequestManager> conversationRequestManagerProvider;

  /**
   * Uses the raw MutableStateFlow type, matching the declarations in EwtPresenter_Factory and
   * PersistentNotificationManager_Factory, so one binding can feed all three.
   */
  private final Provider<MutableStateFlow> conversationStateFlowProvider;

  public ConversationManagerDelegate_Factory(Provider<AuthManager> authManagerProvider,
      Provider<ConversationRequestManager> conversationRequestManagerProvider,
      Provider<MutableStateFlow> conversationStateFlowProvider) {
    this.authManagerProvider = authManagerProvider;
    this.conversationRequestManagerProvider = conversationRequestManagerProvider;
    this.conversationStateFlowProvider = conversationStateFlowProvider;
  }

  @Override
  public ConversationManagerDelegate get() {
    // Each call queries all three providers again. The delegate sees the same MutableStateFlow as
    // PersistentNotificationManager and EwtPresenter only if that provider returns a shared
    // instance.
    return newInstance(authManagerProvider.get(), conversationRequestManagerProvider.get(), conversationStateFlowProvider.get());
  }

  /**
   * Equivalent to the constructor. Nothing is resolved here, so a failing provider only surfaces
   * on the first get().
   */
  public static ConversationManagerDelegate_Factory create(
      Provider<AuthManager> authManagerProvider,
      Provider<ConversationRequestManager> conversationRequestManagerProvider,
      Provider<MutableStateFlow> conversationStateFlowProvider) {
    return new ConversationManagerDelegate_Factory(authManagerProvider, conversationRequestManagerProvider, conversationStateFlowProvider);
  }

  /**
   * Called by get() and also usable directly. It constructs a new delegate on every call, so
   * repeated calls never return the same object.
   */
  public static ConversationManagerDelegate newInstance(AuthManager authManager,
      ConversationRequestManager conversationRequestManager,
      MutableStateFlow conversationStateFlow) {
    return new ConversationManagerDelegate(authManager, conversationRequestManager, conversationStateFlow);
  }
}
