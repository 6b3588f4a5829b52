package com.dradalin.chatsdk;

import com.dradalin.chatsdk.api.ChatInsteadApi;
import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.persistence.ChatInsteadPersistenceManager;
import com.google.gson.Gson;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import dagger.MembersInjector;
import javax.inject.Named;
import javax.inject.Provider;

/**
 * Fills the @Inject fields of an ASAPPChatInstead, which injects itself from the SDK graph.
 * Check-only copy (build/check-stubs): in the real build kapt generates this class. The metrics
 * manager is the company one (@Named("company_metrics")), not the SDK one.
 */
public final class ASAPPChatInstead_MembersInjector implements MembersInjector<ASAPPChatInstead> {
  private final Provider<ChatInsteadPersistenceManager> persistenceManagerProvider;

  private final Provider<ChatInsteadApi> chatInsteadApiProvider;

  private final Provider<MutableStateFlow<ASAPPConfig>> configStateFlowProvider;

  private final Provider<MetricsManager> metricsManagerProvider;

  private final Provider<ASAPPChatInstead.ChatOpener> chatOpenerProvider;

  private final Provider<ASAPPChatInstead.PhoneDialer> phoneDialerProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  public ASAPPChatInstead_MembersInjector(Provider<ChatInsteadPersistenceManager> persistenceManagerProvider, Provider<ChatInsteadApi> chatInsteadApiProvider, Provider<MutableStateFlow<ASAPPConfig>> configStateFlowProvider, Provider<MetricsManager> metricsManagerProvider, Provider<ASAPPChatInstead.ChatOpener> chatOpenerProvider, Provider<ASAPPChatInstead.PhoneDialer> phoneDialerProvider, Provider<Gson> gsonProvider, Provider<CoroutineScope> coroutineScopeProvider) {
    this.persistenceManagerProvider = persistenceManagerProvider;
    this.chatInsteadApiProvider = chatInsteadApiProvider;
    this.configStateFlowProvider = configStateFlowProvider;
    this.metricsManagerProvider = metricsManagerProvider;
    this.chatOpenerProvider = chatOpenerProvider;
    this.phoneDialerProvider = phoneDialerProvider;
    this.gsonProvider = gsonProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  public static MembersInjector<ASAPPChatInstead> create(Provider<ChatInsteadPersistenceManager> persistenceManagerProvider, Provider<ChatInsteadApi> chatInsteadApiProvider, Provider<MutableStateFlow<ASAPPConfig>> configStateFlowProvider, Provider<MetricsManager> metricsManagerProvider, Provider<ASAPPChatInstead.ChatOpener> chatOpenerProvider, Provider<ASAPPChatInstead.PhoneDialer> phoneDialerProvider, Provider<Gson> gsonProvider, Provider<CoroutineScope> coroutineScopeProvider) {
    return new ASAPPChatInstead_MembersInjector(persistenceManagerProvider, chatInsteadApiProvider, configStateFlowProvider, metricsManagerProvider, chatOpenerProvider, phoneDialerProvider, gsonProvider, coroutineScopeProvider);
  }

  @Override
  public void injectMembers(ASAPPChatInstead instance) {
    injectPersistenceManager(instance, persistenceManagerProvider.get());
    injectChatInsteadApi(instance, chatInsteadApiProvider.get());
    injectConfigStateFlow(instance, configStateFlowProvider.get());
    injectMetricsManager(instance, metricsManagerProvider.get());
    injectChatOpener(instance, chatOpenerProvider.get());
    injectPhoneDialer(instance, phoneDialerProvider.get());
    injectGson(instance, gsonProvider.get());
    injectCoroutineScope(instance, coroutineScopeProvider.get());
  }

  public static void injectPersistenceManager(ASAPPChatInstead instance, ChatInsteadPersistenceManager persistenceManager) {
    instance.persistenceManager = persistenceManager;
  }

  public static void injectChatInsteadApi(ASAPPChatInstead instance, ChatInsteadApi chatInsteadApi) {
    instance.chatInsteadApi = chatInsteadApi;
  }

  public static void injectConfigStateFlow(ASAPPChatInstead instance, MutableStateFlow<ASAPPConfig> configStateFlow) {
    instance.configStateFlow = configStateFlow;
  }

  public static void injectMetricsManager(ASAPPChatInstead instance, @Named("company_metrics") MetricsManager metricsManager) {
    instance.metricsManager = metricsManager;
  }

  public static void injectChatOpener(ASAPPChatInstead instance, ASAPPChatInstead.ChatOpener chatOpener) {
    instance.chatOpener = chatOpener;
  }

  public static void injectPhoneDialer(ASAPPChatInstead instance, ASAPPChatInstead.PhoneDialer phoneDialer) {
    instance.phoneDialer = phoneDialer;
  }

  public static void injectGson(ASAPPChatInstead instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectCoroutineScope(ASAPPChatInstead instance, CoroutineScope coroutineScope) {
    instance.coroutineScope = coroutineScope;
  }
}
