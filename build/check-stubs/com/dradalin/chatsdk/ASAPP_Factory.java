package com.dradalin.chatsdk;

import com.dradalin.chatsdk.i18n.LanguageManager;
import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.push.PushManager;
import com.dradalin.chatsdk.repository.AuthProxy;
import com.dradalin.chatsdk.repository.ChatRepository;
import com.dradalin.chatsdk.repository.ConversationManagerDelegate;
import com.dradalin.chatsdk.repository.EwtPresenter;
import com.dradalin.chatsdk.repository.UserManager;
import com.dradalin.chatsdk.repository.device.DeviceManager;
import com.dradalin.chatsdk.repository.storage.EventLogManager;
import com.dradalin.chatsdk.utils.ASAPPUncaughtExceptionHandler;
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker;
import com.dradalin.chatsdk.utils.DispatcherProvider;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the ASAPP instance from its fifteen dependencies, in the order of its @Inject constructor.
 * Check-only copy (build/check-stubs): in the real build kapt generates this class from ASAPP's
 * @Inject constructor, with the @Singleton scope applied by DaggerSDKComponent.
 */
public final class ASAPP_Factory implements Factory<ASAPP> {
  private final Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider;

  private final Provider<UserManager> userMangerProvider;

  private final Provider<MutableStateFlow<ASAPPConfig>> configStateFlowProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<DeviceManager> deviceManagerProvider;

  private final Provider<PushManager> pushManagerProvider;

  private final Provider<MetricsManager> metricsManagerProvider;

  private final Provider<AuthProxy> authProxyProvider;

  private final Provider<ConversationManagerDelegate> conversationManagerDelegateProvider;

  private final Provider<EventLogManager> eventLogManagerProvider;

  private final Provider<EwtPresenter> ewtPresenterProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<DispatcherProvider> dispatcherProviderProvider;

  private final Provider<ASAPPUncaughtExceptionHandler> exceptionHandlerProvider;

  private final Provider<LanguageManager> languageManagerProvider;

  public ASAPP_Factory(Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider, Provider<UserManager> userMangerProvider, Provider<MutableStateFlow<ASAPPConfig>> configStateFlowProvider, Provider<ChatRepository> chatRepositoryProvider, Provider<DeviceManager> deviceManagerProvider, Provider<PushManager> pushManagerProvider, Provider<MetricsManager> metricsManagerProvider, Provider<AuthProxy> authProxyProvider, Provider<ConversationManagerDelegate> conversationManagerDelegateProvider, Provider<EventLogManager> eventLogManagerProvider, Provider<EwtPresenter> ewtPresenterProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<DispatcherProvider> dispatcherProviderProvider, Provider<ASAPPUncaughtExceptionHandler> exceptionHandlerProvider, Provider<LanguageManager> languageManagerProvider) {
    this.activityLifecycleTrackerProvider = activityLifecycleTrackerProvider;
    this.userMangerProvider = userMangerProvider;
    this.configStateFlowProvider = configStateFlowProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.pushManagerProvider = pushManagerProvider;
    this.metricsManagerProvider = metricsManagerProvider;
    this.authProxyProvider = authProxyProvider;
    this.conversationManagerDelegateProvider = conversationManagerDelegateProvider;
    this.eventLogManagerProvider = eventLogManagerProvider;
    this.ewtPresenterProvider = ewtPresenterProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.dispatcherProviderProvider = dispatcherProviderProvider;
    this.exceptionHandlerProvider = exceptionHandlerProvider;
    this.languageManagerProvider = languageManagerProvider;
  }

  @Override
  public ASAPP get() {
    return newInstance(activityLifecycleTrackerProvider.get(), userMangerProvider.get(), configStateFlowProvider.get(), chatRepositoryProvider.get(), deviceManagerProvider.get(), pushManagerProvider.get(), metricsManagerProvider.get(), authProxyProvider.get(), conversationManagerDelegateProvider.get(), eventLogManagerProvider.get(), ewtPresenterProvider.get(), coroutineScopeProvider.get(), dispatcherProviderProvider.get(), exceptionHandlerProvider.get(), languageManagerProvider.get());
  }

  public static ASAPP_Factory create(Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider, Provider<UserManager> userMangerProvider, Provider<MutableStateFlow<ASAPPConfig>> configStateFlowProvider, Provider<ChatRepository> chatRepositoryProvider, Provider<DeviceManager> deviceManagerProvider, Provider<PushManager> pushManagerProvider, Provider<MetricsManager> metricsManagerProvider, Provider<AuthProxy> authProxyProvider, Provider<ConversationManagerDelegate> conversationManagerDelegateProvider, Provider<EventLogManager> eventLogManagerProvider, Provider<EwtPresenter> ewtPresenterProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<DispatcherProvider> dispatcherProviderProvider, Provider<ASAPPUncaughtExceptionHandler> exceptionHandlerProvider, Provider<LanguageManager> languageManagerProvider) {
    return new ASAPP_Factory(activityLifecycleTrackerProvider, userMangerProvider, configStateFlowProvider, chatRepositoryProvider, deviceManagerProvider, pushManagerProvider, metricsManagerProvider, authProxyProvider, conversationManagerDelegateProvider, eventLogManagerProvider, ewtPresenterProvider, coroutineScopeProvider, dispatcherProviderProvider, exceptionHandlerProvider, languageManagerProvider);
  }

  public static ASAPP newInstance(ActivityLifecycleTracker activityLifecycleTracker, UserManager userManger, MutableStateFlow<ASAPPConfig> configStateFlow, ChatRepository chatRepository, DeviceManager deviceManager, PushManager pushManager, MetricsManager metricsManager, AuthProxy authProxy, ConversationManagerDelegate conversationManagerDelegate, EventLogManager eventLogManager, EwtPresenter ewtPresenter, CoroutineScope coroutineScope, DispatcherProvider dispatcherProvider, ASAPPUncaughtExceptionHandler exceptionHandler, LanguageManager languageManager) {
    return new ASAPP(activityLifecycleTracker, userManger, configStateFlow, chatRepository, deviceManager, pushManager, metricsManager, authProxy, conversationManagerDelegate, eventLogManager, ewtPresenter, coroutineScope, dispatcherProvider, exceptionHandler, languageManager);
  }
}
