/*
 * Fills four fields of an ASAPPComponentViewDialogFragment from Dagger providers. create and the
 * constructor only store the providers; nothing is fetched until injectMembers runs. injectMembers
 * calls get on each provider at that moment, in the order repository, view factory, metrics
 * manager, analytics manager, and passes each result to a static setter. The static setters assign
 * a field directly and can also be called alone to set one dependency, for example in a test.
 */
package com.dradalin.chatsdk.fragments;

import com.dradalin.chatsdk.components.ComponentViewFactory;
import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.repository.ChatRepository;
import com.dradalin.chatsdk.requestmanager.AnalyticsRequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ASAPPComponentViewDialogFragment_MembersInjector implements MembersInjector<ASAPPComponentViewDialogFragment> {
  /**
   * Held as a Provider rather than a value, so each injection asks for the object again and the
   * provider's scope decides whether fragments share it.
   */
  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<ComponentViewFactory> componentViewFactoryProvider;

  private final Provider<MetricsManager> metricsManagerProvider;

  private final Provider<AnalyticsRequestManager> analyticsRequestManagerProvider;

  public ASAPPComponentViewDialogFragment_MembersInjector(
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<ComponentViewFactory> componentViewFactoryProvider,
      Provider<MetricsManager> metricsManagerProvider,
      Provider<AnalyticsRequestManager> analyticsRequestManagerProvider) {
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.componentViewFactoryProvider = componentViewFactoryProvider;
    this.metricsManagerProvider = metricsManagerProvider;
    this.analyticsRequestManagerProvider = analyticsRequestManagerProvider;
  }

  public static MembersInjector<ASAPPComponentViewDialogFragment> create(
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<ComponentViewFactory> componentViewFactoryProvider,
      Provider<MetricsManager> metricsManagerProvider,
      Provider<AnalyticsRequestManager> analyticsRequestManagerProvider) {
    return new ASAPPComponentViewDialogFragment_MembersInjector(chatRepositoryProvider, componentViewFactoryProvider, metricsManagerProvider, analyticsRequestManagerProvider);
  }

  /**
   * Calling get here, not in the constructor, means a provider that fails throws during injection,
   * and the fields before it in this order are already set.
   */
  public void injectMembers(ASAPPComponentViewDialogFragment instance) {
    injectChatRepository(instance, chatRepositoryProvider.get());
    injectComponentViewFactory(instance, componentViewFactoryProvider.get());
    injectMetricsManager(instance, metricsManagerProvider.get());
    injectAnalyticsRequestManager(instance, analyticsRequestManagerProvider.get());
  }

  /**
   * Plain field assignment with no null check, so a null argument leaves the field null.
   */
  public static void injectAnalyticsRequestManager(ASAPPComponentViewDialogFragment instance,
      AnalyticsRequestManager analyticsRequestManager) {
    instance.analyticsRequestManager = analyticsRequestManager;
  }

  public static void injectChatRepository(ASAPPComponentViewDialogFragment instance,
      ChatRepository chatRepository) {
    instance.chatRepository = chatRepository;
  }

  public static void injectComponentViewFactory(ASAPPComponentViewDialogFragment instance,
      ComponentViewFactory componentViewFactory) {
    instance.componentViewFactory = componentViewFactory;
  }

  public static void injectMetricsManager(ASAPPComponentViewDialogFragment instance,
      MetricsManager metricsManager) {
    instance.metricsManager = metricsManager;
  }
}
