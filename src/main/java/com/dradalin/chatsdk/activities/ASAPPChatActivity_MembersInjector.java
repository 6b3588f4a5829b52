/*
 * Fills the dependency fields of a chat activity from sixteen javax.inject providers, acting as a
 * Dagger MembersInjector. The constructor, or the create factory, only stores the providers.
 * Nothing is fetched until injectMembers runs, which calls each provider's get once and writes the
 * result into the activity. The six fields inherited from the base activity are set first, through
 * the static setters of BaseASAPPActivity_MembersInjector. The ten fields written through
 * ASAPPChatActivity references follow, through this class's own static setters, each of which can
 * also be called alone to set one field.
 */
package com.dradalin.chatsdk.activities;

import com.dradalin.chatsdk.components.ComponentViewFactory;
import com.dradalin.chatsdk.i18n.LanguageManager;
import com.dradalin.chatsdk.metrics.MetricsManager;
import com.dradalin.chatsdk.push.PersistentNotificationManager;
import com.dradalin.chatsdk.repository.AuthProxy;
import com.dradalin.chatsdk.repository.ChatRepository;
import com.dradalin.chatsdk.repository.EwtPresenter;
import com.dradalin.chatsdk.repository.FileUploader;
import com.dradalin.chatsdk.repository.UserManager;
import com.dradalin.chatsdk.repository.settings.SettingsManager;
import com.dradalin.chatsdk.repository.storage.PendingMessagesStore;
import com.dradalin.chatsdk.requestmanager.AnalyticsRequestManager;
import com.dradalin.chatsdk.state.Store;
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker;

import dagger.MembersInjector;

import kotlinx.coroutines.flow.MutableStateFlow;

import javax.inject.Provider;

/**
 * Providers are kept rather than the objects they supply, so one injector can serve many activity
 * instances and every injectMembers call asks each provider again; whether that yields a fresh or
 * a shared object depends on how the binding is scoped.
 */
public final class ASAPPChatActivity_MembersInjector implements MembersInjector<ASAPPChatActivity> {
    private final Provider<MutableStateFlow> conversationStateFlowProvider;
    private final Provider<FileUploader> fileUploaderProvider;
    private final Provider<PersistentNotificationManager> persistentNotificationManagerProvider;
    private final Provider<AuthProxy> authProxyProvider;
    private final Provider<EwtPresenter> ewtPresenterProvider;
    private final Provider<ComponentViewFactory> componentViewFactoryProvider;

    private final Provider<ChatRepository> chatRepositoryProvider;
    /**
     * The sdk and customer metrics providers share the MetricsManager type, so only their position
     * in the constructor and create argument lists tells them apart; swapping those two arguments
     * still compiles and silently crosses the two managers.
     */
    private final Provider<MetricsManager> sdkMetricsManagerProvider;
    private final Provider<MetricsManager> customerMetricsManagerProvider;
    private final Provider<PendingMessagesStore> pendingMessagesStoreProvider;
    private final Provider<AnalyticsRequestManager> analyticsRequestManagerProvider;
    private final Provider<LanguageManager> languageManagerProvider;
    private final Provider<Store> storeProvider;
    private final Provider<UserManager> userManagerProvider;
    private final Provider<SettingsManager> settingsManagerProvider;
    private final Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider;

    /**
     * Parameters come in a different order from the field declarations: the six base-activity
     * providers first, then the chat-activity ones, with the conversation flow last, so callers
     * must follow this parameter order rather than the field order.
     */
    public ASAPPChatActivity_MembersInjector(Provider<ChatRepository> chatRepositoryProvider,
                                             Provider<MetricsManager> sdkMetricsManagerProvider,
                                             Provider<MetricsManager> customerMetricsManagerProvider,
                                             Provider<PendingMessagesStore> pendingMessagesStoreProvider,
                                             Provider<AnalyticsRequestManager> analyticsRequestManagerProvider,
                                             Provider<LanguageManager> languageManagerProvider,
                                             Provider<Store> storeProvider,
                                             Provider<UserManager> userManagerProvider,
                                             Provider<SettingsManager> settingsManagerProvider,
                                             Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider,
                                             Provider<FileUploader> fileUploaderProvider,
                                             Provider<PersistentNotificationManager> persistentNotificationManagerProvider,
                                             Provider<AuthProxy> authProxyProvider,
                                             Provider<EwtPresenter> ewtPresenterProvider,
                                             Provider<ComponentViewFactory> componentViewFactoryProvider,
                                             Provider<MutableStateFlow> conversationStateFlowProvider) {
        // Providers are stored as given with no null checks; a null provider fails only later,
        // when injectMembers calls get on it.
        this.chatRepositoryProvider = chatRepositoryProvider;
        this.sdkMetricsManagerProvider = sdkMetricsManagerProvider;
        this.customerMetricsManagerProvider = customerMetricsManagerProvider;
        this.pendingMessagesStoreProvider = pendingMessagesStoreProvider;
        this.analyticsRequestManagerProvider = analyticsRequestManagerProvider;
        this.languageManagerProvider = languageManagerProvider;
        this.storeProvider = storeProvider;
        this.userManagerProvider = userManagerProvider;
        this.settingsManagerProvider = settingsManagerProvider;
        this.activityLifecycleTrackerProvider = activityLifecycleTrackerProvider;
        this.fileUploaderProvider = fileUploaderProvider;
        this.persistentNotificationManagerProvider = persistentNotificationManagerProvider;
        this.authProxyProvider = authProxyProvider;
        this.ewtPresenterProvider = ewtPresenterProvider;
        this.componentViewFactoryProvider = componentViewFactoryProvider;
        this.conversationStateFlowProvider = conversationStateFlowProvider;
    }

    /**
     * Static factory that forwards its sixteen arguments, in the same order, to the constructor
     * and adds no logic of its own.
     */
    public static MembersInjector<ASAPPChatActivity> create(Provider<ChatRepository> chatRepositoryProvider,
                                                 Provider<MetricsManager> sdkMetricsManagerProvider,
                                                 Provider<MetricsManager> customerMetricsManagerProvider,
                                                 Provider<PendingMessagesStore> pendingMessagesStoreProvider,
                                                 Provider<AnalyticsRequestManager> analyticsRequestManagerProvider,
                                                 Provider<LanguageManager> languageManagerProvider,
                                                 Provider<Store> storeProvider,
                                                 Provider<UserManager> userManagerProvider,
                                                 Provider<SettingsManager> settingsManagerProvider,
                                                 Provider<ActivityLifecycleTracker> activityLifecycleTrackerProvider,
                                                 Provider<FileUploader> fileUploaderProvider,
                                                 Provider<PersistentNotificationManager> persistentNotificationManagerProvider,
                                                 Provider<AuthProxy> authProxyProvider,
                                                 Provider<EwtPresenter> ewtPresenterProvider,
                                                 Provider<ComponentViewFactory> componentViewFactoryProvider,
                                                 Provider<MutableStateFlow> conversationStateFlowProvider) {
        return new ASAPPChatActivity_MembersInjector(chatRepositoryProvider,
            sdkMetricsManagerProvider, customerMetricsManagerProvider,
            pendingMessagesStoreProvider, analyticsRequestManagerProvider, languageManagerProvider,
            storeProvider, userManagerProvider, settingsManagerProvider,
            activityLifecycleTrackerProvider, fileUploaderProvider,
            persistentNotificationManagerProvider, authProxyProvider, ewtPresenterProvider,
            componentViewFactoryProvider, conversationStateFlowProvider);
    }

    /**
     * Only assigns fields and calls nothing on the activity itself; it has to run before any
     * activity code reads these sixteen fields, since until then they keep their default or
     * earlier values.
     */
    @Override
    public void injectMembers(ASAPPChatActivity instance) {
        // Base-class fields go first, through the base injector's static setters rather than its
        // injectMembers, so a new base-activity field needs its own call added here as well as in
        // the base injector.
        BaseASAPPActivity_MembersInjector.injectChatRepository(instance, this.chatRepositoryProvider.get());
        BaseASAPPActivity_MembersInjector.injectSdkMetricsManager(instance, this.sdkMetricsManagerProvider.get());
        BaseASAPPActivity_MembersInjector.injectCustomerMetricsManager(instance, this.customerMetricsManagerProvider.get());
        BaseASAPPActivity_MembersInjector.injectPendingMessagesStore(instance, this.pendingMessagesStoreProvider.get());
        BaseASAPPActivity_MembersInjector.injectAnalyticsRequestManager(instance, this.analyticsRequestManagerProvider.get());
        BaseASAPPActivity_MembersInjector.injectLanguageManager(instance, this.languageManagerProvider.get());
        // The get calls run strictly in sequence; if one throws, the fields before it stay
        // assigned and those after it keep their prior values, leaving the activity partly
        // injected.
        injectStore(instance, this.storeProvider.get());
        injectUserManager(instance, this.userManagerProvider.get());
        injectSettingsManager(instance, this.settingsManagerProvider.get());
        injectActivityLifecycleTracker(instance, this.activityLifecycleTrackerProvider.get());
        injectFileUploader(instance, this.fileUploaderProvider.get());
        injectPersistentNotificationManager(instance, this.persistentNotificationManagerProvider.get());
        injectAuthProxy(instance, this.authProxyProvider.get());
        injectEwtPresenter(instance, this.ewtPresenterProvider.get());
        injectComponentViewFactory(instance, this.componentViewFactoryProvider.get());
        injectConversationStateFlow(instance, this.conversationStateFlowProvider.get());
    }

    /**
     * Each setter writes the field directly with no null check, so a null argument is stored as
     * null, and the assignment compiles only while the field is visible from this package.
     */
    public static void injectStore(ASAPPChatActivity instance, Store store) {
        instance.store = store;
    }

    public static void injectUserManager(ASAPPChatActivity instance, UserManager userManager) {
        instance.userManager = userManager;
    }

    public static void injectSettingsManager(ASAPPChatActivity instance, SettingsManager settingsManager) {
        instance.settingsManager = settingsManager;
    }

    public static void injectActivityLifecycleTracker(ASAPPChatActivity instance,
                                                      ActivityLifecycleTracker activityLifecycleTracker) {
        instance.activityLifecycleTracker = activityLifecycleTracker;
    }

    /**
     * Like the other setters, this one works independently of injectMembers and replaces whatever
     * uploader the activity held before.
     */
    public static void injectFileUploader(ASAPPChatActivity instance, FileUploader fileUploader) {
        instance.fileUploader = fileUploader;
    }

    public static void injectPersistentNotificationManager(ASAPPChatActivity instance,
                                                           PersistentNotificationManager persistentNotificationManager) {
        instance.persistentNotificationManager = persistentNotificationManager;
    }

    public static void injectAuthProxy(ASAPPChatActivity instance, AuthProxy authProxy) {
        instance.authProxy = authProxy;
    }

    public static void injectEwtPresenter(ASAPPChatActivity instance, EwtPresenter ewtPresenter) {
        instance.ewtPresenter = ewtPresenter;
    }

    public static void injectComponentViewFactory(ASAPPChatActivity instance,
                                                  ComponentViewFactory componentViewFactory) {
        instance.componentViewFactory = componentViewFactory;
    }

    /**
     * The flow is taken as a raw MutableStateFlow, so the element type carried by whatever flow
     * the provider returns is passed through without any compile-time check.
     */
    public static void injectConversationStateFlow(ASAPPChatActivity instance,
                                                   MutableStateFlow conversationStateFlow) {
        instance.conversationStateFlow = conversationStateFlow;
    }
}
