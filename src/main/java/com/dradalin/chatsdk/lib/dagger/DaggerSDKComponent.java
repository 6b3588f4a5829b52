/*
 * Assembles and hands out the SDK's shared objects from a single SDKModule. The Builder requires
 * that module and passes it to SDKComponentImpl, whose constructor wires every provider in
 * dependency order. Most providers are wrapped in DoubleCheck, so each object is created lazily on
 * first use and then shared by every consumer of this component. The inject methods copy those
 * shared instances into fields of activities, fragments, views, a service and the chat-instead
 * entry point. The accessor methods expose the ASAPP entry object, the application context, the
 * config flow and the coroutine scope to callers outside the graph.
 */
package com.dradalin.chatsdk.lib.dagger;

import android.content.Context;

import com.dradalin.chatsdk.ASAPP;
import com.dradalin.chatsdk.ASAPPChatInstead;
import com.dradalin.chatsdk.ASAPPChatInstead_MembersInjector;
import com.dradalin.chatsdk.ASAPP_Factory;
import com.dradalin.chatsdk.activities.ASAPPChatActivity;
import com.dradalin.chatsdk.activities.ASAPPChatActivity_MembersInjector;
import com.dradalin.chatsdk.activities.BaseASAPPActivity;
import com.dradalin.chatsdk.activities.BaseASAPPActivity_MembersInjector;
import com.dradalin.chatsdk.api.ChatInsteadApi;
import com.dradalin.chatsdk.components.ComponentViewFactory;
import com.dradalin.chatsdk.components.ComponentViewFactory_Factory;
import com.dradalin.chatsdk.fragments.ASAPPComponentViewDialogFragment;
import com.dradalin.chatsdk.fragments.ASAPPComponentViewDialogFragment_MembersInjector;
import com.dradalin.chatsdk.i18n.LanguageManager;
import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.persistence.ChatInsteadPersistenceManager;
import com.dradalin.chatsdk.push.PersistentNotificationManager;
import com.dradalin.chatsdk.push.PersistentNotificationManager_Factory;
import com.dradalin.chatsdk.push.PushManager_Factory;
import com.dradalin.chatsdk.push.service.PersistentNotificationService;
import com.dradalin.chatsdk.push.service.PersistentNotificationService_MembersInjector;
import com.dradalin.chatsdk.repository.AuthProxy;
import com.dradalin.chatsdk.repository.AuthProxy_Factory;
import com.dradalin.chatsdk.repository.ChatRepository;
import com.dradalin.chatsdk.repository.ChatRepository_Factory;
import com.dradalin.chatsdk.repository.ConversationManagerDelegate_Factory;
import com.dradalin.chatsdk.repository.EwtPresenter;
import com.dradalin.chatsdk.repository.EwtPresenter_Factory;
import com.dradalin.chatsdk.repository.FileUploader;
import com.dradalin.chatsdk.repository.FileUploader_Factory;
import com.dradalin.chatsdk.repository.UserManager;
import com.dradalin.chatsdk.repository.auth.AuthManager_Factory;
import com.dradalin.chatsdk.repository.device.DeviceManager_Factory;
import com.dradalin.chatsdk.repository.settings.SettingsManager;
import com.dradalin.chatsdk.repository.settings.SettingsManager_Factory;
import com.dradalin.chatsdk.repository.socket.ASAPPWebSocket_Factory;
import com.dradalin.chatsdk.repository.socket.SocketConnection_Factory;
import com.dradalin.chatsdk.repository.storage.EventLogManager_Factory;
import com.dradalin.chatsdk.repository.storage.EventLog_Factory;
import com.dradalin.chatsdk.repository.storage.PendingMessagesStore;
import com.dradalin.chatsdk.repository.storage.PendingMessagesStore_Factory;
import com.dradalin.chatsdk.requestmanager.AnalyticsRequestManager;
import com.dradalin.chatsdk.requestmanager.AnalyticsRequestManager_Factory;
import com.dradalin.chatsdk.requestmanager.AuthRequestManager_Factory;
import com.dradalin.chatsdk.requestmanager.ConversationRequestManager_Factory;
import com.dradalin.chatsdk.requestmanager.UserDeviceRequestManager_Factory;
import com.dradalin.chatsdk.service.ScrubbingService_Factory;
import com.dradalin.chatsdk.state.Store;
import com.dradalin.chatsdk.state.Store_Factory;
import com.dradalin.chatsdk.utils.ASAPPUncaughtExceptionHandler_Factory;
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker;
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker_Factory;
import com.dradalin.chatsdk.views.chat.ASAPPChatMessagesView;
import com.dradalin.chatsdk.views.chat.ASAPPChatMessagesView_MembersInjector;
import com.dradalin.chatsdk.views.chat.ChatInsteadBottomSheetFragment;
import com.dradalin.chatsdk.views.chat.ChatInsteadBottomSheetFragment_MembersInjector;
import com.dradalin.chatsdk.views.chat.quickreply.QuickReplyListView;
import com.dradalin.chatsdk.views.chat.quickreply.QuickReplyListView_MembersInjector;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Many provider fields are raw Provider types, and some get() results are cast to
 * MutableStateFlow, so unchecked and rawtypes warnings are silenced for the whole class.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerSDKComponent {
  // Instances are only obtained through builder(); the outer class itself holds no state.
  private DaggerSDKComponent() {
  }

  // Each call returns a new Builder, and each build() on it creates a separate graph with its own
  // singletons, so two components never share cached objects.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the single required module before the graph can be built.
  public static final class Builder {
    private SDKModule sDKModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException at once on a null module, so the
     * failure surfaces here rather than later inside a provider.
     */
    public Builder sDKModule(SDKModule sDKModule) {
      this.sDKModule = Preconditions.checkNotNull(sDKModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException if sDKModule() was never called, so
     * build() cannot return a component without a module.
     */
    public SDKComponent build() {
      Preconditions.checkBuilderRequirement(sDKModule, SDKModule.class);
      return new SDKComponentImpl(sDKModule);
    }
  }

  // Owns one provider per binding; every get() on a DoubleCheck-wrapped field returns the same
  // instance for the life of this component object.
  private static final class SDKComponentImpl implements SDKComponent {
    /**
     * Kept because two injection paths call module methods directly instead of going through a
     * stored provider.
     */
    private final SDKModule sDKModule;

    private final SDKComponentImpl sDKComponentImpl = this;

    /**
     * Provider fields are assigned only in initialize, and each must be set before any later line
     * passes it to a factory. A factory keeps the reference it was given, so a field still null at
     * that moment would stay null inside that factory.
     */
    private Provider<ComponentViewFactory> componentViewFactoryProvider;

    private Provider authRequestManagerProvider;

    private Provider conversationRequestManagerProvider;

    private Provider userDeviceRequestManagerProvider;

    private Provider<AnalyticsRequestManager> analyticsRequestManagerProvider;

    private Provider scrubbingServiceProvider;

    private Provider aSAPPWebSocketProvider;

    private Provider<Store> storeProvider;

    private Provider<FileUploader> fileUploaderProvider;

    private Provider<AuthProxy> authProxyProvider;

    private Provider<SettingsManager> settingsManagerProvider;

    private Provider<PendingMessagesStore> pendingMessagesStoreProvider;

    private Provider<ASAPPChatInstead.ChatOpener> providesChatOpenerProvider;

    private Provider providesApplicationProvider;

    private Provider providesConversationStateFlowProvider;

    private Provider authManagerProvider;

    private Provider<ChatInsteadPersistenceManager> providesChatInsteadPersistenceManagerProvider;

    private Provider<UserManager> providesUserManagerProvider;

    private Provider eventLogManagerProvider;

    private Provider<CoroutineScope> providesCoroutineScopeProvider;

    private Provider socketConnectionProvider;

    private Provider eventLogProvider;

    /**
     * Not wrapped in DoubleCheck, so each get() asks the module again instead of reusing a cached
     * value.
     */
    private Provider providesLogProvider;

    private Provider providesMetricsHttpClientProvider;

    private Provider providesAuthorizationInterceptorProvider;

    private Provider providesMetricsRetrofitManagerProvider;

    private Provider<Gson> providesGsonProvider;

    private Provider providesStorageProvider;

    /**
     * This field and providesCompanyMetricsProvider share the MetricsManager type but are separate
     * bindings with separate cached instances. Activities receive one as the SDK metrics manager
     * and the other as the customer metrics manager.
     */
    private Provider<MetricsManager> providesSdkMetricsProvider;

    private Provider providesSdkHttpClientProvider;

    private Provider providesRetrofitV2ManagerProvider;

    private Provider<LanguageManager> providesLanguageManagerProvider;

    /**
     * Also unwrapped, unlike most providers here, so each consumer's get() calls the module's
     * dispatcher method anew.
     */
    private Provider providesDispatcherProvider;

    private Provider providesRetrofitManagerProvider;

    private Provider<MetricsManager> providesCompanyMetricsProvider;

    private Provider providesConfigStateFlowProvider;

    private Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider;

    private Provider<ChatRepository> chatRepositoryProvider;

    private Provider<Context> providesApplicationContextProvider;

    private Provider deviceManagerProvider;

    private Provider pushManagerProvider;

    private Provider<EwtPresenter> ewtPresenterProvider;

    private Provider conversationManagerDelegateProvider;

    private Provider aSAPPUncaughtExceptionHandlerProvider;

    private Provider<PersistentNotificationManager> persistentNotificationManagerProvider;

    private Provider<ChatInsteadApi> providesChatInsteadApiProvider;

    private Provider<ASAPPChatInstead.PhoneDialer> providesPhoneDialerProvider;

    private Provider providesEwtPersistenceManagerProvider;

    private Provider<ASAPP> aSAPPProvider;

    /**
     * The module is stored before initialize runs because the inject helpers below call module
     * methods directly through sDKModule.
     */
    private SDKComponentImpl(SDKModule sDKModuleParam) {
      this.sDKModule = sDKModuleParam;
      initialize(sDKModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SDKModule sDKModuleParam) {
      // These first providers take only the module, so they have no ordering constraints and feed
      // almost everything below.
      this.providesApplicationProvider = DoubleCheck.provider(SDKModule_ProvidesApplicationFactory.create(sDKModuleParam));
      this.providesConversationStateFlowProvider = DoubleCheck.provider(SDKModule_ProvidesConversationStateFlowFactory.create(sDKModuleParam));
      this.providesApplicationContextProvider = DoubleCheck.provider(SDKModule_ProvidesApplicationContextFactory.create(sDKModuleParam));
      this.providesGsonProvider = DoubleCheck.provider(SDKModule_ProvidesGsonFactory.create(sDKModuleParam));
      this.providesStorageProvider = DoubleCheck.provider(SDKModule_ProvidesStorageFactory.create(sDKModuleParam, providesApplicationContextProvider, providesGsonProvider));
      // The dispatcher provider is created before the user manager and the coroutine scope because
      // both capture it.
      this.providesDispatcherProvider = SDKModule_ProvidesDispatcherProviderFactory.create(sDKModuleParam);
      this.providesConfigStateFlowProvider = DoubleCheck.provider(SDKModule_ProvidesConfigStateFlowFactory.create(sDKModuleParam));
      // The user manager depends on config, storage and the dispatcher, and is in turn a
      // dependency of the HTTP client, metrics, auth, socket and ASAPP factories below.
      this.providesUserManagerProvider = DoubleCheck.provider(SDKModule_ProvidesUserManagerFactory.create(sDKModuleParam, providesConfigStateFlowProvider, providesStorageProvider, providesDispatcherProvider));
      this.settingsManagerProvider = DoubleCheck.provider(SettingsManager_Factory.create(providesStorageProvider));
      this.providesLanguageManagerProvider = DoubleCheck.provider(SDKModule_ProvidesLanguageManagerFactory.create(sDKModuleParam));
      // The SDK HTTP client is built from the user manager, settings, config and language manager.
      // The v2 Retrofit manager and the web socket reuse this same cached client.
      this.providesSdkHttpClientProvider = DoubleCheck.provider(SDKModule_ProvidesSdkHttpClientFactory.create(sDKModuleParam, providesUserManagerProvider, settingsManagerProvider, providesConfigStateFlowProvider, providesLanguageManagerProvider));
      this.providesCoroutineScopeProvider = DoubleCheck.provider(SDKModule_ProvidesCoroutineScopeFactory.create(sDKModuleParam, providesDispatcherProvider));
      this.providesRetrofitV2ManagerProvider = DoubleCheck.provider(SDKModule_ProvidesRetrofitV2ManagerFactory.create(sDKModuleParam, providesSdkHttpClientProvider, providesCoroutineScopeProvider, providesConfigStateFlowProvider, providesGsonProvider));
      // Metrics requests use their own HTTP client built around a separate authorization
      // interceptor, not the SDK client assigned above.
      this.providesAuthorizationInterceptorProvider = DoubleCheck.provider(SDKModule_ProvidesAuthorizationInterceptorFactory.create(sDKModuleParam));
      this.providesMetricsHttpClientProvider = DoubleCheck.provider(SDKModule_ProvidesMetricsHttpClientFactory.create(sDKModuleParam, providesAuthorizationInterceptorProvider));
      this.providesMetricsRetrofitManagerProvider = DoubleCheck.provider(SDKModule_ProvidesMetricsRetrofitManagerFactory.create(sDKModuleParam, providesMetricsHttpClientProvider, providesCoroutineScopeProvider, providesConfigStateFlowProvider));
      // The log provider must exist before the metrics, socket, repository and notification
      // factories that capture it.
      this.providesLogProvider = SDKModule_ProvidesLogFactory.create(sDKModuleParam);
      this.providesSdkMetricsProvider = DoubleCheck.provider(SDKModule_ProvidesSdkMetricsFactory.create(sDKModuleParam, providesCoroutineScopeProvider, providesMetricsRetrofitManagerProvider, providesAuthorizationInterceptorProvider, providesUserManagerProvider, providesStorageProvider, providesLogProvider, providesLanguageManagerProvider));
      this.authRequestManagerProvider = DoubleCheck.provider(AuthRequestManager_Factory.create(providesRetrofitV2ManagerProvider, providesConfigStateFlowProvider, providesSdkMetricsProvider, providesGsonProvider, providesUserManagerProvider));
      this.authManagerProvider = DoubleCheck.provider(AuthManager_Factory.create(authRequestManagerProvider, providesCoroutineScopeProvider, providesSdkMetricsProvider, providesUserManagerProvider));
      this.aSAPPWebSocketProvider = DoubleCheck.provider(ASAPPWebSocket_Factory.create(providesConfigStateFlowProvider, providesSdkMetricsProvider, providesSdkHttpClientProvider, providesUserManagerProvider));
      this.activityLifecycleTrackerProvider = DoubleCheck.provider(ActivityLifecycleTracker_Factory.create(providesApplicationProvider));
      // The socket connection captures nine providers, including the lifecycle tracker and the
      // auth manager. It must follow both, and must precede the event log, chat repository and
      // file uploader that depend on it.
      this.socketConnectionProvider = DoubleCheck.provider(SocketConnection_Factory.create(activityLifecycleTrackerProvider, authManagerProvider, providesConfigStateFlowProvider, providesCoroutineScopeProvider, aSAPPWebSocketProvider, providesUserManagerProvider, providesSdkMetricsProvider, providesDispatcherProvider, providesLogProvider));
      this.eventLogProvider = DoubleCheck.provider(EventLog_Factory.create(socketConnectionProvider, providesGsonProvider, providesCoroutineScopeProvider, providesConversationStateFlowProvider));
      // The non-v2 Retrofit manager is assigned here, just before the conversation request manager
      // that first needs it. Analytics, file upload and device requests later reuse the same
      // provider.
      this.providesRetrofitManagerProvider = DoubleCheck.provider(SDKModule_ProvidesRetrofitManagerFactory.create(sDKModuleParam, providesSdkHttpClientProvider, providesCoroutineScopeProvider, providesConfigStateFlowProvider, providesGsonProvider));
      this.conversationRequestManagerProvider = DoubleCheck.provider(ConversationRequestManager_Factory.create(providesGsonProvider, providesRetrofitManagerProvider, providesSdkMetricsProvider, settingsManagerProvider, providesUserManagerProvider, providesLanguageManagerProvider, providesLogProvider));
      this.scrubbingServiceProvider = DoubleCheck.provider(ScrubbingService_Factory.create(providesDispatcherProvider, settingsManagerProvider));
      this.pendingMessagesStoreProvider = DoubleCheck.provider(PendingMessagesStore_Factory.create(providesCoroutineScopeProvider, providesSdkMetricsProvider, settingsManagerProvider));
      // The chat repository joins the socket, event log, request, scrubbing and pending-message
      // layers. It is then shared by the view factory, push, device and ASAPP providers.
      this.chatRepositoryProvider = DoubleCheck.provider(ChatRepository_Factory.create(socketConnectionProvider, eventLogProvider, conversationRequestManagerProvider, scrubbingServiceProvider, pendingMessagesStoreProvider, providesCoroutineScopeProvider, providesDispatcherProvider, providesLogProvider, providesSdkMetricsProvider));
      this.providesCompanyMetricsProvider = DoubleCheck.provider(SDKModule_ProvidesCompanyMetricsFactory.create(sDKModuleParam, providesCoroutineScopeProvider, providesMetricsRetrofitManagerProvider, providesAuthorizationInterceptorProvider, providesUserManagerProvider, providesStorageProvider, providesLogProvider, providesLanguageManagerProvider));
      this.analyticsRequestManagerProvider = DoubleCheck.provider(AnalyticsRequestManager_Factory.create(providesRetrofitManagerProvider, providesUserManagerProvider));
      this.storeProvider = DoubleCheck.provider(Store_Factory.create(providesCoroutineScopeProvider));
      this.fileUploaderProvider = DoubleCheck.provider(FileUploader_Factory.create(providesCoroutineScopeProvider, providesRetrofitManagerProvider, socketConnectionProvider, providesUserManagerProvider, providesSdkMetricsProvider));
      this.authProxyProvider = DoubleCheck.provider(AuthProxy_Factory.create(authManagerProvider, providesCoroutineScopeProvider, eventLogProvider));
      // The notification manager is assembled from the auth proxy, conversation flow and lifecycle
      // tracker, so all three must already be assigned.
      this.persistentNotificationManagerProvider = DoubleCheck.provider(PersistentNotificationManager_Factory.create(providesLogProvider, settingsManagerProvider, conversationRequestManagerProvider, activityLifecycleTrackerProvider, authProxyProvider, providesConversationStateFlowProvider, providesApplicationContextProvider, providesCoroutineScopeProvider));
      this.providesEwtPersistenceManagerProvider = DoubleCheck.provider(SDKModule_ProvidesEwtPersistenceManagerFactory.create(sDKModuleParam, providesApplicationContextProvider));
      this.ewtPresenterProvider = DoubleCheck.provider(EwtPresenter_Factory.create(providesCoroutineScopeProvider, providesSdkMetricsProvider, providesEwtPersistenceManagerProvider, providesRetrofitV2ManagerProvider, providesConversationStateFlowProvider, activityLifecycleTrackerProvider, providesUserManagerProvider, providesLogProvider));
      this.componentViewFactoryProvider = DoubleCheck.provider(ComponentViewFactory_Factory.create(chatRepositoryProvider, providesGsonProvider, providesSdkMetricsProvider));
      this.providesChatInsteadPersistenceManagerProvider = DoubleCheck.provider(SDKModule_ProvidesChatInsteadPersistenceManagerFactory.create(sDKModuleParam, providesApplicationContextProvider, providesStorageProvider));
      this.providesChatInsteadApiProvider = DoubleCheck.provider(SDKModule_ProvidesChatInsteadApiFactory.create(sDKModuleParam, providesRetrofitV2ManagerProvider));
      this.providesChatOpenerProvider = DoubleCheck.provider(SDKModule_ProvidesChatOpenerFactory.create(sDKModuleParam));
      this.providesPhoneDialerProvider = DoubleCheck.provider(SDKModule_ProvidesPhoneDialerFactory.create(sDKModuleParam));
      this.userDeviceRequestManagerProvider = DoubleCheck.provider(UserDeviceRequestManager_Factory.create(providesRetrofitManagerProvider, providesUserManagerProvider, providesSdkMetricsProvider));
      this.deviceManagerProvider = DoubleCheck.provider(DeviceManager_Factory.create(userDeviceRequestManagerProvider, authManagerProvider, providesUserManagerProvider, providesStorageProvider, providesCoroutineScopeProvider, authRequestManagerProvider, chatRepositoryProvider, providesSdkMetricsProvider));
      this.pushManagerProvider = DoubleCheck.provider(PushManager_Factory.create(chatRepositoryProvider, providesDispatcherProvider));
      this.conversationManagerDelegateProvider = DoubleCheck.provider(ConversationManagerDelegate_Factory.create(authManagerProvider, conversationRequestManagerProvider, providesConversationStateFlowProvider));
      this.eventLogManagerProvider = DoubleCheck.provider(EventLogManager_Factory.create(providesConfigStateFlowProvider, providesCoroutineScopeProvider, eventLogProvider, providesUserManagerProvider));
      // The exception handler gets the store and the lifecycle tracker, so both are created
      // earlier in this method.
      this.aSAPPUncaughtExceptionHandlerProvider = DoubleCheck.provider(ASAPPUncaughtExceptionHandler_Factory.create(providesLogProvider, providesSdkMetricsProvider, storeProvider, activityLifecycleTrackerProvider));
      // This is assigned last because the ASAPP factory captures fifteen providers that must all
      // be in place. The first asapp() call then builds ASAPP and, transitively, every singleton
      // it reaches.
      this.aSAPPProvider = DoubleCheck.provider(ASAPP_Factory.create(activityLifecycleTrackerProvider, providesUserManagerProvider, providesConfigStateFlowProvider, chatRepositoryProvider, deviceManagerProvider, pushManagerProvider, providesSdkMetricsProvider, authProxyProvider, conversationManagerDelegateProvider, eventLogManagerProvider, ewtPresenterProvider, providesCoroutineScopeProvider, providesDispatcherProvider, aSAPPUncaughtExceptionHandlerProvider, providesLanguageManagerProvider));
    }

    /**
     * Each public inject overload delegates to a private helper that writes fields one by one; the
     * helper's return value is ignored.
     */
    @Override
    public void inject(BaseASAPPActivity activity) {
      injectBaseASAPPActivity(activity);
    }

    @Override
    public void inject(ASAPPChatActivity activity) {
      injectASAPPChatActivity(activity);
    }

    @Override
    public void inject(ASAPPComponentViewDialogFragment fragment) {
      injectASAPPComponentViewDialogFragment(fragment);
    }

    @Override
    public void inject(ASAPPChatMessagesView messagesView) {
      injectASAPPChatMessagesView(messagesView);
    }

    @Override
    public void inject(QuickReplyListView view) {
      injectQuickReplyListView(view);
    }

    @Override
    public void inject(ASAPPChatInstead instead) {
      injectASAPPChatInstead(instead);
    }

    @Override
    public void inject(ChatInsteadBottomSheetFragment sheetFragment) {
      injectChatInsteadBottomSheetFragment(sheetFragment);
    }

    @Override
    public void inject(PersistentNotificationService service) {
      injectPersistentNotificationService(service);
    }

    /**
     * ASAPP receives its dependencies through ASAPP_Factory when aSAPPProvider builds it, so this
     * overload writes no fields.
     */
    @Override
    public void inject(ASAPP asapp) {
    }

    /**
     * Repeated calls return the same ASAPP, because aSAPPProvider is a DoubleCheck: the first call
     * constructs it and later calls return the cached object.
     */
    @Override
    public ASAPP asapp() {
      return aSAPPProvider.get();
    }

    @Override
    public Context context() {
      return providesApplicationContextProvider.get();
    }

    /**
     * The provider field is raw, so the cached flow is cast to MutableStateFlow. Every caller gets
     * the same flow instance that the user manager, HTTP clients and socket were built with.
     */
    @Override
    public MutableStateFlow configStateFlow() {
      return (MutableStateFlow) providesConfigStateFlowProvider.get();
    }

    @Override
    public CoroutineScope coroutineScope() {
      return providesCoroutineScopeProvider.get();
    }

    /**
     * Fills BaseASAPPActivity's fields first, exactly as injectBaseASAPPActivity does, then the
     * chat-activity fields. A chat activity therefore needs only this one call.
     */
    private ASAPPChatActivity injectASAPPChatActivity(ASAPPChatActivity instance) {
      BaseASAPPActivity_MembersInjector.injectChatRepository(instance, chatRepositoryProvider.get());
      BaseASAPPActivity_MembersInjector.injectSdkMetricsManager(instance, providesSdkMetricsProvider.get());
      // The customer metrics field is filled from the company metrics provider, not the SDK one
      // used on the line above.
      BaseASAPPActivity_MembersInjector.injectCustomerMetricsManager(instance, providesCompanyMetricsProvider.get());
      BaseASAPPActivity_MembersInjector.injectPendingMessagesStore(instance, pendingMessagesStoreProvider.get());
      BaseASAPPActivity_MembersInjector.injectAnalyticsRequestManager(instance, analyticsRequestManagerProvider.get());
      BaseASAPPActivity_MembersInjector.injectLanguageManager(instance, providesLanguageManagerProvider.get());
      ASAPPChatActivity_MembersInjector.injectStore(instance, storeProvider.get());
      ASAPPChatActivity_MembersInjector.injectUserManager(instance, providesUserManagerProvider.get());
      ASAPPChatActivity_MembersInjector.injectSettingsManager(instance, settingsManagerProvider.get());
      ASAPPChatActivity_MembersInjector.injectActivityLifecycleTracker(instance, activityLifecycleTrackerProvider.get());
      ASAPPChatActivity_MembersInjector.injectFileUploader(instance, fileUploaderProvider.get());
      ASAPPChatActivity_MembersInjector.injectPersistentNotificationManager(instance, persistentNotificationManagerProvider.get());
      ASAPPChatActivity_MembersInjector.injectAuthProxy(instance, authProxyProvider.get());
      ASAPPChatActivity_MembersInjector.injectEwtPresenter(instance, ewtPresenterProvider.get());
      ASAPPChatActivity_MembersInjector.injectComponentViewFactory(instance, componentViewFactoryProvider.get());
      // The conversation flow is cast from the raw provider. It is the same cached instance given
      // to the event log, the notification manager and the EWT presenter, so updates made here are
      // visible to them.
      ASAPPChatActivity_MembersInjector.injectConversationStateFlow(instance, (MutableStateFlow) providesConversationStateFlowProvider.get());
      return instance;
    }

    /**
     * The dialog fragment gets the same repository, view factory and SDK metrics instances that
     * the chat activity holds, because all four providers are cached.
     */
    private ASAPPComponentViewDialogFragment injectASAPPComponentViewDialogFragment(ASAPPComponentViewDialogFragment instance) {
      ASAPPComponentViewDialogFragment_MembersInjector.injectChatRepository(instance, chatRepositoryProvider.get());
      ASAPPComponentViewDialogFragment_MembersInjector.injectComponentViewFactory(instance, componentViewFactoryProvider.get());
      ASAPPComponentViewDialogFragment_MembersInjector.injectMetricsManager(instance, providesSdkMetricsProvider.get());
      ASAPPComponentViewDialogFragment_MembersInjector.injectAnalyticsRequestManager(instance, analyticsRequestManagerProvider.get());
      return instance;
    }

    /**
     * Calls the module's log method directly instead of going through providesLogProvider. Since
     * that provider is not cached either, each view gets whatever the module returns on that call.
     */
    private QuickReplyListView injectQuickReplyListView(QuickReplyListView instance) {
      QuickReplyListView_MembersInjector.injectLog(instance, SDKModule_ProvidesLogFactory.providesLog(sDKModule));
      return instance;
    }

    /**
     * Used for base activities that are not the chat activity. These six assignments match the
     * first six in injectASAPPChatActivity.
     */
    private BaseASAPPActivity injectBaseASAPPActivity(BaseASAPPActivity instance) {
      BaseASAPPActivity_MembersInjector.injectChatRepository(instance, chatRepositoryProvider.get());
      BaseASAPPActivity_MembersInjector.injectSdkMetricsManager(instance, providesSdkMetricsProvider.get());
      BaseASAPPActivity_MembersInjector.injectCustomerMetricsManager(instance, providesCompanyMetricsProvider.get());
      BaseASAPPActivity_MembersInjector.injectPendingMessagesStore(instance, pendingMessagesStoreProvider.get());
      BaseASAPPActivity_MembersInjector.injectAnalyticsRequestManager(instance, analyticsRequestManagerProvider.get());
      BaseASAPPActivity_MembersInjector.injectLanguageManager(instance, providesLanguageManagerProvider.get());
      return instance;
    }

    /**
     * The store, view factory and repository are shared singletons, but the custom layout manager
     * is fetched from the module on every injection. So each messages view gets its own module
     * call result.
     */
    private ASAPPChatMessagesView injectASAPPChatMessagesView(ASAPPChatMessagesView instance) {
      ASAPPChatMessagesView_MembersInjector.injectStore(instance, storeProvider.get());
      ASAPPChatMessagesView_MembersInjector.injectComponentViewFactory(instance, componentViewFactoryProvider.get());
      ASAPPChatMessagesView_MembersInjector.injectChatRepository(instance, chatRepositoryProvider.get());
      ASAPPChatMessagesView_MembersInjector.injectCustomLayoutManager(instance, SDKModule_ProvidesASAPPChatMessagesViewCustomLayoutManagerFactory.providesASAPPChatMessagesViewCustomLayoutManager(sDKModule));
      return instance;
    }

    /**
     * Assembles the chat-instead entry point from its persistence manager, its API and company
     * metrics. It also gets the shared config flow, Gson and coroutine scope, so it runs on the
     * same scope as the rest of the SDK.
     */
    private ASAPPChatInstead injectASAPPChatInstead(ASAPPChatInstead instance) {
      ASAPPChatInstead_MembersInjector.injectPersistenceManager(instance, providesChatInsteadPersistenceManagerProvider.get());
      ASAPPChatInstead_MembersInjector.injectChatInsteadApi(instance, providesChatInsteadApiProvider.get());
      // Cast from the raw provider, as in configStateFlow(); this is the same cached flow
      // instance.
      ASAPPChatInstead_MembersInjector.injectConfigStateFlow(instance, (MutableStateFlow) providesConfigStateFlowProvider.get());
      ASAPPChatInstead_MembersInjector.injectMetricsManager(instance, providesCompanyMetricsProvider.get());
      ASAPPChatInstead_MembersInjector.injectChatOpener(instance, providesChatOpenerProvider.get());
      ASAPPChatInstead_MembersInjector.injectPhoneDialer(instance, providesPhoneDialerProvider.get());
      ASAPPChatInstead_MembersInjector.injectGson(instance, providesGsonProvider.get());
      ASAPPChatInstead_MembersInjector.injectCoroutineScope(instance, providesCoroutineScopeProvider.get());
      return instance;
    }

    /**
     * The bottom sheet only reports through the company metrics manager, the same cached instance
     * that ASAPPChatInstead receives.
     */
    private ChatInsteadBottomSheetFragment injectChatInsteadBottomSheetFragment(ChatInsteadBottomSheetFragment instance) {
      ChatInsteadBottomSheetFragment_MembersInjector.injectMetricsManager(instance, providesCompanyMetricsProvider.get());
      return instance;
    }

    /**
     * The service gets the same cached notification manager that the chat activity receives, so
     * both work on one manager instance. It also gets the shared coroutine scope, lifecycle
     * tracker and SDK metrics.
     */
    private PersistentNotificationService injectPersistentNotificationService(PersistentNotificationService instance) {
      PersistentNotificationService_MembersInjector.injectPersistentNotificationManager(instance, persistentNotificationManagerProvider.get());
      PersistentNotificationService_MembersInjector.injectCoroutineScope(instance, providesCoroutineScopeProvider.get());
      PersistentNotificationService_MembersInjector.injectActivityLifecycleTracker(instance, activityLifecycleTrackerProvider.get());
      PersistentNotificationService_MembersInjector.injectMetricsManager(instance, providesSdkMetricsProvider.get());
      return instance;
    }
  }
}
